/*
 * Shows the signed-in user's nickname and id, and lets the user delete the account. The id is read
 * from local preferences at once, while the nickname arrives later from the user-info request
 * started in onCreate. Tapping the delete text opens a confirm dialog, and only its first button
 * runs zhuxiao, which posts the request and, on success, returns a result to the caller and
 * closes. mBooleanIsZhuxiao keeps a second delete request from starting while one is still
 * pending.
 */
package com.lz.localgamefhl.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lz.localgamefhl.R;
import com.lz.localgamefhl.bean.UrlFianl;
import com.lz.localgamefhl.bean.UserInfoBean;
import com.lz.localgamefhl.interfac.CustClickListener;
import com.lz.localgamefhl.interfac.IOnBtnClick;
import com.lz.localgamefhl.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgamefhl.utils.DialogUtil;
import com.lz.localgamefhl.utils.HTTPUtils.HttpUtil;
import com.lz.localgamefhl.utils.JsonUtil;
import com.lz.localgamefhl.utils.RequestFailStausUtil;
import com.lz.localgamefhl.utils.ScreenUtils;
import com.lz.localgamefhl.utils.StatusBarUtil.StatusBarUtils;
import com.lz.localgamefhl.utils.ToastUtils;

import org.json.JSONObject;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;

import okhttp3.Request;

/**
 * 账号管理：显示昵称和用户ID，注销账号
 * Started by FragmentMine through IndexActivity with request code 0. After the server confirms the
 * deletion (account.ashx action zhuxiao, status 0) it returns RESULT_OK with zhuxiao_status true,
 * and IndexActivity clears the login flag and logs out.
 */
public class AccountActivity extends BaseActivity {

    private TextView mTextNickName;
    private TextView mTextUserId;
    /**
     * True from the moment a delete request is sent until its success or failure callback runs;
     * zhuxiao returns early while it is set.
     */
    private boolean mBooleanIsZhuxiao;

    private CustClickListener mClickListener = new CustClickListener() {
        @Override
        protected void onViewClick(View v) {
            onPageViewClick(v);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        ScreenUtils.hideSystemUI(this);
        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarFontColor(this, true);
        initView();
        // Runs after initView because its callback writes into mTextNickName, which initView looks
        // up.
        getUserData();
    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(mClickListener);
        findViewById(R.id.tv_zhuxiao).setOnClickListener(mClickListener);
        mTextNickName = findViewById(R.id.tv_nickname);
        mTextUserId = findViewById(R.id.tv_userid);
        // Filled from local preferences, so the id shows even if the user-info request fails.
        mTextUserId.setText(SharedPreferencesUtil.getInstance(this).getUserid());
    }

    private void onPageViewClick(View v) {
        if (mAntiShake.check(v)) {
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_zhuxiao) {
            DialogUtil.getInstance().showZhuxiaoDialog(this, "注销账号",
                    "注销后，账号的全部数据（会员、闯关进度、收藏等）将被清除且无法恢复，确定要注销吗？",
                    "确定注销", "取消", true, new IOnBtnClick() {
                        @Override
                        public void onClick(Object... tags) {
                            // 0 is the first button (确定注销), 1 is 取消.
                            if (tags != null && tags.length > 0 && (int) tags[0] == 0) {
                                zhuxiao();
                            }
                        }
                    });
        }
    }

    private void getUserData() {
        HashMap<String, String> mapParam = new HashMap<>();
        mapParam.put("action", "getUserInfo");
        HttpUtil.getInstance().postFormRequest(this, UrlFianl.USER_INFO, mapParam, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                UserInfoBean userInfoBean = mGson.fromJson(result, UserInfoBean.class);
                // Any status other than 0 is passed to RequestFailStausUtil together with the raw
                // answer.
                if (userInfoBean.getStatus() == 0) {
                    String nickName = userInfoBean.getNickname();
                    if (!TextUtils.isEmpty(nickName)) {
                        // The nickname arrives URL-encoded and is decoded before display; an empty
                        // nickname leaves the view as laid out.
                        mTextNickName.setText(URLDecoder.decode(nickName));
                    }
                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(AccountActivity.this, result);
                }
            }

            // A network failure is silent here; the nickname simply stays unset.
            @Override
            public void requestFailure(Request request, IOException e) {
            }
        });
    }

    /**
     * 注销账号
     */
    private void zhuxiao() {
        if (mBooleanIsZhuxiao) {
            return;
        }
        // Set before the request goes out, so a second confirm during the round trip does nothing.
        mBooleanIsZhuxiao = true;
        HashMap<String, String> mapParam = new HashMap<>();
        mapParam.put("action", "zhuxiao");
        HttpUtil.getInstance().postFormRequest(this, UrlFianl.ACCOUNT, mapParam, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // Cleared first, so an error status still lets the user try again.
                mBooleanIsZhuxiao = false;
                JSONObject jsonObject = new JSONObject(result);
                // A missing status reads as -1 and so takes the error branch.
                int status = JsonUtil.getIntInJson(jsonObject, "status", -1);
                if (status == 0) {
                    ToastUtils.showShortToast(AccountActivity.this, "账号已注销");
                    Intent intent = new Intent();
                    intent.putExtra("zhuxiao_status", true);
                    // setResult must come before finish, or the caller would receive the default
                    // canceled result.
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(AccountActivity.this, result);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // Cleared on network failure too, so deleting can be retried once the connection
                // returns.
                mBooleanIsZhuxiao = false;
                ToastUtils.showShortToast(AccountActivity.this, "请检查当前网络");
            }
        });
    }
}
