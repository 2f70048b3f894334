/*
 * Runs the app's account page. Every row of the mine layout goes through one click dispatcher, and
 * the page shows either logged-in or logged-out user info. Each time the page becomes visible it
 * refreshes VIP status, profile data and the saved-collection count. Form POSTs through HttpUtil
 * return JSON that Gson maps to beans; the results are written to SharedPreferencesUtil (login
 * flag, VIP flag, expiry date) and then to the views. The stored login flag decides which layout
 * is shown: a callback registered on IndexActivity sets it after login, and logout clears it only
 * after the server confirms. Login actions start only once the agreement checkbox is checked or
 * the agreement float is accepted.
 */
package com.lz.localgamefhl.fragment;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lz.localgamefhl.R;
import com.lz.localgamefhl.activity.AboutUsActivity;
import com.lz.localgamefhl.activity.AccountActivity;
import com.lz.localgamefhl.activity.IndexActivity;
import com.lz.localgamefhl.activity.MyCollectionActivity;
import com.lz.localgamefhl.activity.MyResultActivity;
import com.lz.localgamefhl.activity.WxQrLoginActivity;
import com.lz.localgamefhl.bean.ClickBean;
import com.lz.localgamefhl.bean.LockPointBean;
import com.lz.localgamefhl.bean.StartAppConfigBean;
import com.lz.localgamefhl.bean.UserAccountBean;
import com.lz.localgamefhl.bean.UserInfoBean;
import com.lz.localgamefhl.bean.VipInfoBean;
import com.lz.localgamefhl.interfac.CustClickListener;
import com.lz.localgamefhl.interfac.IOnWxLoginOrBind;
import com.lz.localgamefhl.interfac.ISuccess;
import com.lz.localgamefhl.utils.ApkFile;
import com.lz.localgamefhl.utils.AppManager;
import com.lz.localgamefhl.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgamefhl.utils.ClickUtil;
import com.lz.localgamefhl.utils.CzVipManager;
import com.lz.localgamefhl.utils.FloatShowManager;
import com.lz.localgamefhl.utils.FloatShowUtil;
import com.lz.localgamefhl.utils.GlideUtils.GlideUtil;
import com.lz.localgamefhl.utils.HTTPUtils.HttpUtil;
import com.lz.localgamefhl.utils.JsonUtil;
import com.lz.localgamefhl.utils.LockUtil;
import com.lz.localgamefhl.utils.MarketJumpUtil;
import com.lz.localgamefhl.utils.RequestFailStausUtil;
import com.lz.localgamefhl.utils.ThreadPoolUtils;
import com.lz.localgamefhl.utils.ToastUtils;
import com.lz.localgamefhl.utils.db.DbService;
import com.lz.localgamefhl.view.AgreeXieYiFloatView;
import com.lz.localgamefhl.view.CheckBoxView;
import com.lz.localgamefhl.view.ConfirmLogoutFloat;
import com.lz.localgamefhl.view.MyScrollViewWithListener;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A lazily loaded page: the base class inflates onLayoutRes, calls initView with the root, and
 * calls onPageVisible when the page is shown, so view fields are only usable after initView.
 */
public class FragmentMine extends BaseLazyFragment {
    private ImageView mImageHead, mImageHeadVipIcon, mImageYinXiao;
    private LinearLayout mLinearUserInfoNotLogin, mLinearUserInfoHasLogin, mLinearNotLoginArea;
    private TextView mTextNickName, mTextVipInfo, mTextScjCnt;
    private CheckBoxView mImageCheckBox;
    private TextView mTextLogoutBtn, tv_qq_qun;
    /**
     * True while a VIP-info request is in flight, so repeated visibility or login events do not
     * start parallel requests; both callbacks reset it.
     */
    private boolean mBooleanIsLoadVipInfo;
    /**
     * Same in-flight guard as above, for the profile (avatar and nickname) request.
     */
    private boolean mBooleanIsLoadUserInfo;
    /**
     * Blocks a second logout POST while one is pending; cleared on both success and failure.
     */
    private boolean mBooleanIsLogout;

    @Override
    protected void onPageVisible() {
        // The version check is asked for only when the host activity says it is allowed.
        if (mActivity.isCanVercheck()) {
            mActivity.versionCheck();
        }
        // Passes false so a checkbox the user ticked before the page reappeared is not cleared
        // when they are still logged out.
        checkUserInfo(false);
        resumeYinXiaoStatus();
        // The collection count comes from the database on a pool thread, and only the final text
        // update is posted back to the UI thread.
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                DbService dbService = DbService.getInstance();
                final int cnt = dbService.queryCollectGsCnt(mActivity);
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The view may be gone by the time the background query finishes, so the
                        // update is skipped when the field is null.
                        if (mTextScjCnt != null) {
                            // Appending an empty string turns the int count into text; for example
                            // 3 saved items shows "3".
                            mTextScjCnt.setText(cnt + "");
                        }
                    }
                });
            }
        });
    }

    @Override
    protected int onLayoutRes() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initView(View fragmentRootView) {
        // Most rows share mClickListener, so every tap is routed to onPageViewClick and told apart
        // there by view id.
        FrameLayout flTopInfoClick = fragmentRootView.findViewById(R.id.fl_top_info_click);
        flTopInfoClick.setOnClickListener(mClickListener);
        mImageHead = fragmentRootView.findViewById(R.id.iv_mine_head);
        mImageHeadVipIcon = fragmentRootView.findViewById(R.id.iv_mine_vip_tag);
        mLinearUserInfoNotLogin = fragmentRootView.findViewById(R.id.ll_not_login_userinfo);
        mLinearUserInfoHasLogin = fragmentRootView.findViewById(R.id.ll_has_login_userinfo);
        mTextNickName = fragmentRootView.findViewById(R.id.tv_nickname);
        View llShare = fragmentRootView.findViewById(R.id.ll_share);
        llShare.setOnClickListener(mClickListener);
        View linearLayout = fragmentRootView.findViewById(R.id.ll_yinxiao);
        linearLayout.setOnClickListener(mClickListener);
        mImageYinXiao = fragmentRootView.findViewById(R.id.iv_yinxiao);
        View flVipInfoContent = fragmentRootView.findViewById(R.id.fl_vipinfo_content);
        flVipInfoContent.setOnClickListener(mClickListener);
        mTextVipInfo = fragmentRootView.findViewById(R.id.tv_vip_info);
        mTextScjCnt = fragmentRootView.findViewById(R.id.tv_scj_cnt);
        LinearLayout llScj = fragmentRootView.findViewById(R.id.ll_scj);
        llScj.setOnClickListener(mClickListener);
        LinearLayout linearMyresult = fragmentRootView.findViewById(R.id.ll_my_result);
        linearMyresult.setOnClickListener(mClickListener);
        mLinearNotLoginArea = fragmentRootView.findViewById(R.id.ll_not_login_area);
        View fl_login_sm = fragmentRootView.findViewById(R.id.fl_login_sm);
        fl_login_sm.setOnClickListener(mClickListener);
        View fl_login_wx = fragmentRootView.findViewById(R.id.fl_login_wx);
        fl_login_wx.setOnClickListener(mClickListener);
        TextView tvYinSiZhengCe = fragmentRootView.findViewById(R.id.tv_yinsizhengce);
        tvYinSiZhengCe.setOnClickListener(mClickListener);
        TextView tvYongHuXieYi = fragmentRootView.findViewById(R.id.tv_yonghuxieyi);
        tvYongHuXieYi.setOnClickListener(mClickListener);
        mImageCheckBox = fragmentRootView.findViewById(R.id.iv_check_box);
        // The agreement checkbox starts unticked on each view creation, so login needs a fresh
        // agreement.
        mImageCheckBox.setChecked(false);
        mTextLogoutBtn = fragmentRootView.findViewById(R.id.tv_logout_btn);
        mTextLogoutBtn.setOnClickListener(mClickListener);
        View flYinsi = fragmentRootView.findViewById(R.id.fl_yinsi);
        flYinsi.setOnClickListener(mClickListener);
        View fl_xieyi = fragmentRootView.findViewById(R.id.fl_xieyi);
        fl_xieyi.setOnClickListener(mClickListener);
        View fl_yisnfankui = fragmentRootView.findViewById(R.id.fl_yijianfankui);
        fl_yisnfankui.setOnClickListener(mClickListener);
        View fl_about_us = fragmentRootView.findViewById(R.id.fl_about_us);
        fl_about_us.setOnClickListener(mClickListener);
// QQ群
        FrameLayout fl_qq_qun = fragmentRootView.findViewById(R.id.fl_qq_qun);
        tv_qq_qun = fragmentRootView.findViewById(R.id.tv_qq_qun);
        TextView btn_copy_qq_qun = fragmentRootView.findViewById(R.id.btn_copy_qq_qun);
        btn_copy_qq_qun.setOnClickListener(mClickListener);
        // An empty default keeps the group row hidden when the stored config is missing, is empty
        // or fails to parse.
        String qq_qun = "";
        try {
            String appConfig = SharedPreferencesUtil.getInstance(mActivity).getAppConfig();
            if (!TextUtils.isEmpty(appConfig)) {
                StartAppConfigBean obj = mGson.fromJson(appConfig, StartAppConfigBean.class);
                qq_qun = obj.getQq_qun();
            }
        } catch (Exception e) {
            ;
        }
        if (!TextUtils.isEmpty(qq_qun)) {
            // The stored value is URL-encoded, so it is decoded before display; the copy button
            // later reads this decoded text back from tv_qq_qun.
            qq_qun = URLDecoder.decode(qq_qun);
            tv_qq_qun.setText(qq_qun);
            fl_qq_qun.setVisibility(View.VISIBLE);
        } else {
            fl_qq_qun.setVisibility(View.GONE);
        }
// end   QQ群
        View view_pingfen_divider = fragmentRootView.findViewById(R.id.view_grap_pingfen);
        FrameLayout frameLayoutPingFen = fragmentRootView.findViewById(R.id.fl_pingfen);
        frameLayoutPingFen.setOnClickListener(mClickListener);
        // Stays 0 unless the config holds a string that parses to an integer, so a missing, null
        // or non-numeric show_pingfen value hides the rating row.
        int show_pingfen = 0;
        try {
            String appConfig = SharedPreferencesUtil.getInstance(mActivity).getAppConfig();
            if (!TextUtils.isEmpty(appConfig)) {
                StartAppConfigBean obj = mGson.fromJson(appConfig, StartAppConfigBean.class);
                // The app config is read and parsed a second time here, independent of the block
                // above, so a failure in one does not affect the other.
                show_pingfen = Integer.parseInt(obj.getShow_pingfen());
            }
        } catch (Exception e) {
            ;
        }
        // Only the exact value 1 shows the rating row and its divider; any other number hides
        // both.
        if (show_pingfen == 1) {
            frameLayoutPingFen.setVisibility(View.VISIBLE);
            view_pingfen_divider.setVisibility(View.VISIBLE);
        } else {
            frameLayoutPingFen.setVisibility(View.GONE);
            view_pingfen_divider.setVisibility(View.GONE);
        }
        MyScrollViewWithListener scrollView = fragmentRootView.findViewById(R.id.scrollview);
        // Adds an overscroll bounce effect to the page's scroll view.
        OverScrollDecoratorHelper.setUpOverScroll(scrollView);
    }

    /**
     * Syncs the sound-toggle icon with the stored flag: the on image when true, the off image
     * otherwise. It is called on each visibility and after each toggle.
     */
    private void resumeYinXiaoStatus() {
        boolean yinXiaoStatus = SharedPreferencesUtil.getInstance(mActivity).getYinXiaoStatus();
        if (yinXiaoStatus) {
            mImageYinXiao.setImageResource(R.mipmap.mine_btn_shareon);
        } else {
            mImageYinXiao.setImageResource(R.mipmap.mine_btn_sharepff);
        }
    }

    /**
     * Central dispatcher for every clickable row. The anti-shake check runs first, so a click it
     * reports as repeated is dropped before any branch is reached.
     */
    private void onPageViewClick(View view) {
        if (mAntiShake.check(view)) {
            return;
        }
        int idClick = view.getId();
        if (idClick == R.id.ll_scj) {
            // Opening the collection page is wrapped in a Runnable so it can run later, from the
            // unlock callback, instead of right away.
            Runnable run = new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(mActivity, MyCollectionActivity.class);
                    startActivity(intent);
                }
            };
            // The collection screen sits behind the unlock point keyed "lock_scj"; LockUtil calls
            // success only once the scene is unlocked, and only then does the Runnable start the
            // activity.
            LockPointBean lockPointBean = LockUtil.checkUnLockStatus("lock_scj");
            LockUtil.unLockScene(mActivity, lockPointBean, new ISuccess() {
                @Override
                public void success() {
                    run.run();
                }
            });
        } else if (idClick == R.id.ll_share) {
            FloatShowUtil.showShareFloat(mActivity, mActivity.getmFrameFloat(),
                    mActivity.getmStringShareInfo());
        } else if (idClick == R.id.ll_yinxiao) {
            // Flips the stored sound flag and redraws the icon; the new value is read back inside
            // resumeYinXiaoStatus, not passed in.
            boolean yinXiaoStatus = SharedPreferencesUtil.getInstance(mActivity).getYinXiaoStatus();
            SharedPreferencesUtil.getInstance(mActivity).setYinXiaoStatus(!yinXiaoStatus);
            resumeYinXiaoStatus();
        } else if (idClick == R.id.fl_about_us) {
            Intent intent = new Intent(mActivity, AboutUsActivity.class);
            startActivity(intent);
        } else if (idClick == R.id.ll_my_result) {
            Intent intent = new Intent(mActivity, MyResultActivity.class);
            startActivity(intent);
        } else if (idClick == R.id.fl_yijianfankui) {
            ClickBean clickBean = new ClickBean();
            clickBean.setMethod("OpenFanKui");
            ClickUtil.click(mActivity, clickBean);
        } else if (idClick == R.id.fl_vipinfo_content) {
            // Opens the VIP purchase page with a null argument.
            CzVipManager.getInstance().openCzVipPage(null);
        } else if (idClick == R.id.tv_yonghuxieyi
                || idClick == R.id.fl_xieyi) {
            // The agreement and privacy rows both build a ClickBean whose method is
            // WebViewWithoutParams and whose config is a JSON object holding a bundled asset URL.
            // ClickUtil interprets that bean, so the JSON key name must stay "url".
            try {
                ClickBean clickBean = new ClickBean();
                JSONObject jsonObject = new JSONObject();
                clickBean.setMethod("WebViewWithoutParams");
                jsonObject.put("url", "file:///android_asset/yonghuxieyi.html");
                clickBean.setConfig(jsonObject.toString());
                ClickUtil.click(mActivity, clickBean);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (idClick == R.id.tv_yinsizhengce
                || idClick == R.id.fl_yinsi) {
            try {
                ClickBean clickBean = new ClickBean();
                JSONObject jsonObject = new JSONObject();
                clickBean.setMethod("WebViewWithoutParams");
                jsonObject.put("url", "file:///android_asset/yinsizhengce.html");
                clickBean.setConfig(jsonObject.toString());
                ClickUtil.click(mActivity, clickBean);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (idClick == R.id.fl_login_wx) {
            // The WeChat login steps run as a Runnable so the same code serves both cases: a
            // checkbox that is already ticked, and a user who accepts the agreement float first.
            Runnable run = new Runnable() {
                @Override
                public void run() {
                    // The client is checked here by package name, and again below through IWXAPI;
                    // either failure shows a short toast and stops the login.
                    if (!ApkFile.isAPKinstall(mActivity, "com.tencent.mm")) {
                        ToastUtils.showShortToast(mActivity, "您的设备未安装微信客户端");
                        return;
                    }
                    // The login result reaches the app through IndexActivity, so this fragment
                    // registers a callback there before sending the request. If IndexActivity is
                    // not in the stack, the request is still sent but this page will not refresh
                    // on success.
                    Activity indexActivity = AppManager.getInstance().getActivity(IndexActivity.class);
                    if (indexActivity != null) {
                        ((IndexActivity) indexActivity).setiOnWxLoginOrBind(new IOnWxLoginOrBind() {
                            @Override
                            public void onBindOrLoginResult(UserAccountBean userAccountBean) {
                                // On a login or bind result the login flag is set and the page is
                                // redrawn with true, which unticks the checkbox and loads profile
                                // and VIP data.
                                SharedPreferencesUtil.getInstance(mActivity).setIsWxLogin(true);
                                checkUserInfo(true);
                            }
                        });
                    }
                    IWXAPI api = WXAPIFactory.createWXAPI(mActivity, "YOUR_WX_APP_ID", false);
                    api.registerApp("YOUR_WX_APP_ID");
                    if (!api.isWXAppInstalled()) {
                        ToastUtils.showShortToast(mActivity, "您的设备未安装微信客户端");
                        return;
                    }
                    // A SendAuth request with userinfo scope starts the authorization in the
                    // WeChat client; the state string is sent along and returned with the result.
                    final SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "wechat_sdk_login";
                    api.sendReq(req);
                }
            };
            // Without consent, the agreement float is shown and the method returns. Accepting it
            // ticks the checkbox and runs the login, so the user does not have to tap the login
            // row again.
            if (!mImageCheckBox.isChecked()) {
                AgreeXieYiFloatView frameLayout = new AgreeXieYiFloatView(mActivity);
                frameLayout.setFloatType(AgreeXieYiFloatView.FloatType.FLOAT_TYPE_LOGIN, new AgreeXieYiFloatView.IOnAgree() {
                    @Override
                    public void onAgree() {
                        mImageCheckBox.setChecked(true);
                        run.run();
                    }
                });
                FloatShowManager.getInstance().ShowFC(mActivity, frameLayout);
                return;
            }
            run.run();
        } else if (idClick == R.id.fl_login_sm) {
            // QR-code login registers the same IndexActivity callback as the WeChat button, then
            // opens WxQrLoginActivity instead of calling the SDK directly.
            Runnable run = new Runnable() {
                @Override
                public void run() {
                    Activity indexActivity = AppManager.getInstance().getActivity(IndexActivity.class);
                    if (indexActivity != null) {
                        ((IndexActivity) indexActivity).setiOnWxLoginOrBind(new IOnWxLoginOrBind() {
                            @Override
                            public void onBindOrLoginResult(UserAccountBean userAccountBean) {
                                SharedPreferencesUtil.getInstance(mActivity).setIsWxLogin(true);
                                checkUserInfo(true);
                            }
                        });
                    }
                    Intent intent = new Intent(mActivity, WxQrLoginActivity.class);
                    startActivity(intent);
                }
            };
            // The same consent gate as the WeChat login: the QR page opens only after the checkbox
            // is ticked or the float is accepted.
            if (!mImageCheckBox.isChecked()) {
                AgreeXieYiFloatView frameLayout = new AgreeXieYiFloatView(mActivity);
                frameLayout.setFloatType(AgreeXieYiFloatView.FloatType.FLOAT_TYPE_LOGIN, new AgreeXieYiFloatView.IOnAgree() {
                    @Override
                    public void onAgree() {
                        mImageCheckBox.setChecked(true);
                        run.run();
                    }
                });
                FloatShowManager.getInstance().ShowFC(mActivity, frameLayout);
                return;
            }
            run.run();
        } else if (idClick == R.id.tv_logout_btn) {
            // Logout is confirmed through a float first. Only after the server call succeeds is
            // the local login flag cleared and the page redrawn with the checkbox reset.
            ConfirmLogoutFloat confirmLogoutFloat = new ConfirmLogoutFloat(mActivity,
                    new ConfirmLogoutFloat.IOnLogout() {
                        @Override
                        public void onLogout() {
                            logout(new ISuccess() {
                                @Override
                                public void success() {
                                    SharedPreferencesUtil.getInstance(mActivity).setIsWxLogin(false);
                                    checkUserInfo(true);
                                }
                            });
                        }
                    });
            FloatShowManager.getInstance().ShowFC(mActivity, confirmLogoutFloat);
        } else if (idClick == R.id.fl_top_info_click) {
            // The account page opens only for a logged-in user; a tap on the header while logged
            // out does nothing.
            boolean isWxLogin = SharedPreferencesUtil.getInstance(mActivity).getIsWxLogin();
            if (!isWxLogin) {
                return;
            }
            Intent intent = new Intent(mActivity, AccountActivity.class);
            // The request is started on the host activity with request code 0, so its result goes
            // to the activity's onActivityResult rather than to this fragment.
            mActivity.startActivityForResult(intent, 0);
        } else if (idClick == R.id.fl_pingfen) {
            try {
                // Opens this app's own store page, chosen by device brand; any exception is only
                // logged so the tap cannot crash the page.
                MarketJumpUtil.jumpMarketByBrand(mActivity, mActivity.getPackageName());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (idClick == R.id.btn_copy_qq_qun) {
            try {
                // Copies the group number already shown in tv_qq_qun, which was URL-decoded in
                // initView; the empty-string append guards against a null CharSequence.
                String qq_qun = tv_qq_qun.getText() + "";
                if (TextUtils.isEmpty(qq_qun)) {
                    return;
                }
                ClipboardManager cm = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                if (cm != null) {
                    // The label is null, so only the plain text is placed on the clipboard.
                    ClipData textCd = ClipData.newPlainText(null, qq_qun);
                    cm.setPrimaryClip(textCd);
//压入粘贴内容
                    if (cm.hasPrimaryClip()) {
                        cm.getPrimaryClip().getItemAt(0).getText();
                    }
                }
                // The success toast is shown whenever no exception was thrown, even if the
                // clipboard service was unavailable and nothing was copied.
                ToastUtils.showShortToast("复制成功，快去打开QQ搜索加群吧！");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends a logout POST with no parameters. The reply's status field is read with -1 as the
     * default, so a reply without status counts as an error. Status 0 calls onSuccess; any other
     * value goes to RequestFailStausUtil.
     */
    private void logout(final ISuccess onSuccess) {
        if (mBooleanIsLogout) {
            return;
        }
        mBooleanIsLogout = true;
        HttpUtil.getInstance().postFormRequest(mActivity, "https://service.example//webservice/account/LoginOut.ashx",
                null, "", new HttpUtil.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        JSONObject jsonObject = new JSONObject(result);
                        int status = JsonUtil.getIntInJson(jsonObject, "status", -1);
                        // With onSuccess null the server still logs out, but no local state is
                        // changed here.
                        if (status == 0) {
                            if (onSuccess != null) {
                                onSuccess.success();
                            }
                        } else {
                            RequestFailStausUtil.handlerRequestErrorStatus(mActivity, result);
                        }
                        // The guard is cleared after handling the reply, so a second logout tap is
                        // accepted again only once this response has been processed.
                        mBooleanIsLogout = false;
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        ToastUtils.showShortToast("请检查当前网络!");
                        mBooleanIsLogout = false;
                    }
                });
    }

    /**
     * Called from outside after an account deletion. It simulates a tap on the logout button, so
     * the click goes through the normal dispatcher and shows the confirm float. It does nothing if
     * initView has not run yet.
     */
    public void onZhuXiaoSuccess() {
        if (mTextLogoutBtn == null) {
            return;
        }
        mTextLogoutBtn.performClick();
    }

    /**
     * Redraws the header for the stored login state. VIP data is requested in both states; profile
     * data is requested only when logged in. bCheckedClear only matters when logged out: true
     * unticks the agreement checkbox, false keeps the user's choice.
     */
    private void checkUserInfo(boolean bCheckedClear) {
        getUserVipData();
        boolean isWxLogin = SharedPreferencesUtil.getInstance(mActivity).getIsWxLogin();
        if (isWxLogin) {
            mLinearUserInfoNotLogin.setVisibility(View.GONE);
            mLinearUserInfoHasLogin.setVisibility(View.VISIBLE);
            mLinearNotLoginArea.setVisibility(View.GONE);
            // When logged in, the checkbox is always unticked, whatever bCheckedClear is, so a
            // later logout starts without consent.
            mImageCheckBox.setChecked(false);
            mTextLogoutBtn.setVisibility(View.VISIBLE);
            getUserData();
        } else {
            // When logged out, the header is reset to the default avatar, the grey VIP icon, an
            // empty nickname and the upgrade prompt, so nothing from the previous account stays
            // visible.
            mImageHead.setImageResource(R.mipmap.mrtx);
            mImageHeadVipIcon.setImageResource(R.mipmap.vip_s_g);
            mLinearUserInfoNotLogin.setVisibility(View.VISIBLE);
            mLinearUserInfoHasLogin.setVisibility(View.GONE);
            mTextNickName.setText("");
            mTextVipInfo.setText("升级尊享特权");
            mLinearNotLoginArea.setVisibility(View.VISIBLE);
            if (bCheckedClear) {
                mImageCheckBox.setChecked(false);
            }
            mTextLogoutBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches VIP status and caches it in SharedPreferencesUtil. The VIP header is updated only
     * when the login flag is still set at the moment the reply arrives.
     */
    private void getUserVipData() {
        if (mBooleanIsLoadVipInfo) {
            return;
        }
        mBooleanIsLoadVipInfo = true;
        HashMap<String, String> mapParam = new HashMap<>();
        mapParam.put("action", "getUserVipInfo");
        HttpUtil.getInstance().postFormRequest(mActivity, "https://service.example//miniapp/com/vip/vip.ashx",
                mapParam, "", new HttpUtil.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        // The guard is cleared before parsing, so a parse exception or an empty
                        // body cannot leave it stuck and block later refreshes.
                        mBooleanIsLoadVipInfo = false;
                        if (TextUtils.isEmpty(result)) {
                            return;
                        }
                        VipInfoBean vipInfoBean = mGson.fromJson(result, VipInfoBean.class);
                        int status = vipInfoBean.getStatus();
                        if (status == 0) {
                            String isVipString = vipInfoBean.getIsvip();
                            // Only the exact string "1" counts as VIP; null, "0" or any other
                            // value clears the VIP flag and stores an empty expiry date.
                            boolean isVip = "1".equals(isVipString);
                            SharedPreferencesUtil.getInstance(mActivity).setIsVip(isVip);
                            if (isVip) {
                                SharedPreferencesUtil.getInstance(mActivity).setVipExpireDate(vipInfoBean.getExpire_date());
                            } else {
                                SharedPreferencesUtil.getInstance(mActivity).setVipExpireDate("");
                            }
                            // The login flag is read again here because the user may have logged
                            // out while the request was pending; in that case the logged-out
                            // defaults set by checkUserInfo stay on screen.
                            boolean isWxLogin = SharedPreferencesUtil.getInstance(mActivity).getIsWxLogin();
                            if (isWxLogin) {
                                if ("1".equals(isVipString)) {
                                    mImageHeadVipIcon.setImageResource(R.mipmap.vip_s_s);
                                    String expire_date = vipInfoBean.getExpire_date();
                                    mTextVipInfo.setText("到期：" + expire_date);
                                } else {
                                    mImageHeadVipIcon.setImageResource(R.mipmap.vip_s_g);
                                    mTextVipInfo.setText("升级尊享特权");
                                }
                            }
                        } else {
                            RequestFailStausUtil.handlerRequestErrorStatus(mActivity, result);
                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        mBooleanIsLoadVipInfo = false;
                    }
                });
    }

    /**
     * Loads the avatar and nickname for the logged-in user. Empty fields leave the current views
     * unchanged, and a non-zero status is passed to RequestFailStausUtil.
     */
    private void getUserData() {
        if (mBooleanIsLoadUserInfo) {
            return;
        }
        mBooleanIsLoadUserInfo = true;
        HashMap<String, String> mapParam = new HashMap<>();
        mapParam.put("action", "getUserInfo");
        HttpUtil.getInstance().postFormRequest(mActivity, "https://service.example//webservice/account/UserInfo.ashx",
                mapParam, "", new HttpUtil.DataCallBack() {
                    @Override
                    public void requestSuccess(String result) throws Exception {
                        mBooleanIsLoadUserInfo = false;
                        if (TextUtils.isEmpty(result)) {
                            return;
                        }
                        UserInfoBean vipInfoBean = mGson.fromJson(result, UserInfoBean.class);
                        int status = vipInfoBean.getStatus();
                        if (status == 0) {
                            String headUrl = vipInfoBean.getHeadurl();
                            if (!TextUtils.isEmpty(headUrl)) {
                                // The avatar URL arrives URL-encoded and is decoded before Glide
                                // loads it as a circle into the head image.
                                headUrl = URLDecoder.decode(headUrl);
                                GlideUtil.loadCircleBitmap(mActivity, mImageHead, headUrl);
                            }
                            String nickName = vipInfoBean.getNickname();
                            if (!TextUtils.isEmpty(nickName)) {
                                // The nickname goes through two steps in this order: URL decoding
                                // first, then conversion of any remaining backslash-u escapes into
                                // characters.
                                nickName = URLDecoder.decode(nickName);
                                nickName = unicodeToString(nickName);
                                mTextNickName.setText(nickName);
                            }
                        } else {
                            RequestFailStausUtil.handlerRequestErrorStatus(mActivity, result);
                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                        mBooleanIsLoadUserInfo = false;
                    }
                });
    }

    private String unicodeToString(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        Pattern pattern = Pattern.compile("(\\\\u(\\p{XDigit}{2,4}))");
        Matcher matcher = pattern.matcher(str);
        char ch;
        // The matcher scans the original input while str holds the working copy. Each replace
        // swaps every copy of that escape at once, so a later match of an escape that was already
        // replaced changes nothing.
        while (matcher.find()) {
            ch = (char) Integer.parseInt(matcher.group(2), 16);
            str = str.replace(matcher.group(1), ch + "");
        }
        return str;
    }


    /**
     * A single listener instance is shared by all rows set up in initView; it passes each click to
     * onPageViewClick, where the anti-shake check runs.
     */
    private CustClickListener mClickListener = new CustClickListener() {
        @Override
        protected void onViewClick(View view) {
            onPageViewClick(view);
        }
    };
}
