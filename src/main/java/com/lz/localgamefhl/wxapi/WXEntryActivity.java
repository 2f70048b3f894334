/*
 * Receives WeChat SDK callbacks in an activity that ends itself in every path. A successful
 * SendAuth response's code is exchanged over HttpUtil, and an answer with status 0 goes to
 * onLoginSuccess. onLoginSuccess saves the userid, the token and the WeChat-login flag, then hands
 * the account to the listener IndexActivity holds. Cancel and denial show a toast, other errors
 * nothing, and onReq finishes at once.
 */
package com.lz.localgamefhl.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lz.localgamefhl.activity.BaseActivity;
import com.lz.localgamefhl.activity.IndexActivity;
import com.lz.localgamefhl.bean.Config;
import com.lz.localgamefhl.bean.UrlFianl;
import com.lz.localgamefhl.bean.UserAccountBean;
import com.lz.localgamefhl.interfac.IOnWxLoginOrBind;
import com.lz.localgamefhl.utils.AppManager;
import com.lz.localgamefhl.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgamefhl.utils.HTTPUtils.HttpUtil;
import com.lz.localgamefhl.utils.RequestFailStausUtil;
import com.lz.localgamefhl.utils.ToastUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Request;

/**
 * 微信回调页面
 * A SendAuth answer's code is posted to LoginWeChat.ashx. The answer (status, userid, token) is
 * stored, and the listener IndexActivity holds (set before the auth request was sent) gets it.
 * The page has no layout and finishes in every case.
 */
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private IWXAPI mWeixinAPI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The false argument turns off the SDK's signature check; the app id comes from Config.
        mWeixinAPI = WXAPIFactory.createWXAPI(this, Config.wx_appid, false);
        mWeixinAPI.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the newest intent when this instance is reused, and
        // handleIntent then calls onReq or onResp.
        setIntent(intent);
        mWeixinAPI.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only a successful SendAuth response goes on to the network call, which does its own
        // finish, so return skips the finish below. A failed auth or any other response type just
        // shows the toasts below, if any, and closes.
        if (baseResp instanceof SendAuth.Resp && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            loginWeChat(((SendAuth.Resp) baseResp).code);
            return;
        }
        if (baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            ToastUtils.showShortToast(this, "已取消微信登录");
        } else if (baseResp.errCode == BaseResp.ErrCode.ERR_AUTH_DENIED) {
            ToastUtils.showShortToast(this, "微信授权被拒绝");
        }
        finish();
    }

    /**
     * 微信登录
     */
    private void loginWeChat(String code) {
        HashMap<String, String> params = new HashMap<>();
        params.put("code", code);
        HttpUtil.getInstance().postFormRequest(this, UrlFianl.WX_LOGIN, params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // An empty body closes the page without any message.
                if (TextUtils.isEmpty(result)) {
                    finish();
                    return;
                }
                // mGson comes from BaseActivity. Status 0 means success; any other status is left
                // to RequestFailStausUtil with the raw result.
                UserAccountBean bean = mGson.fromJson(result, UserAccountBean.class);
                if (bean.getStatus() == 0) {
                    onLoginSuccess(WXEntryActivity.this, bean);
                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(WXEntryActivity.this, result);
                }
                // The page closes after either branch.
                finish();
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // A network failure shows a toast and closes the page.
                ToastUtils.showShortToast("请检查当前网络");
                finish();
            }
        });
    }

    /**
     * Stores the account as the logged-in WeChat user, then reports it to the listener that
     * IndexActivity holds. Also used by the QR-code login.
     */
    public static void onLoginSuccess(Activity activity, UserAccountBean bean) {
        SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(activity);
        // An empty userid leaves the stored one in place, while the token and the WeChat-login
        // flag are written every time.
        if (!TextUtils.isEmpty(bean.getUserid())) {
            sp.setUserid(bean.getUserid());
        }
        sp.setToken(bean.getToken());
        sp.setIsWxLogin(true);
        ToastUtils.showShortToast(activity, "登录成功");

        // IndexActivity is looked up through AppManager; if it is not found, the account is still
        // stored but nobody is told.
        Activity indexActivity = AppManager.getInstance().getActivity(IndexActivity.class);
        if (indexActivity != null) {
            IOnWxLoginOrBind iOnWxLoginOrBind = ((IndexActivity) indexActivity).getiOnWxLoginOrBind();
            if (iOnWxLoginOrBind != null) {
                iOnWxLoginOrBind.onBindOrLoginResult(bean);
            }
        }
    }
}
