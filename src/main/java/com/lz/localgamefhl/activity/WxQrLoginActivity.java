/*
 * Runs a scan-to-log-in page in three steps: it asks the server for a login ticket, draws the QR
 * code off the main thread, then polls once a second until the code is scanned or expires. The
 * ticket passes from the first answer into the drawing task and from there into startCheckLogin,
 * which reschedules itself through mHandler. isCheckLogin keeps at most one poll request in
 * flight, and expire_timestamp bounds the loop. onDestroy removes the pending tick, so no poll
 * runs after the page is gone.
 */
package com.lz.localgamefhl.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.lz.localgamefhl.R;
import com.lz.localgamefhl.bean.UrlFianl;
import com.lz.localgamefhl.bean.UserAccountBean;
import com.lz.localgamefhl.interfac.CustClickListener;
import com.lz.localgamefhl.utils.HTTPUtils.HttpUtil;
import com.lz.localgamefhl.utils.JsonUtil;
import com.lz.localgamefhl.utils.QRCodeUtils.QRCodeUtil;
import com.lz.localgamefhl.utils.RequestFailStausUtil;
import com.lz.localgamefhl.utils.ScreenUtils;
import com.lz.localgamefhl.utils.StatusBarUtil.StatusBarUtils;
import com.lz.localgamefhl.utils.ThreadPoolUtils;
import com.lz.localgamefhl.wxapi.WXEntryActivity;

import org.json.JSONObject;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;

import okhttp3.Request;

/**
 * 扫码登录
 * LoginWeChat.ashx action getLoginQrCode hands out a ticket and the text of the QR code (qrurl,
 * URL-encoded), valid for expire_min minutes (default 5). Once the code is shown, action
 * checkQrLogin with the ticket is polled every second; loginstatus "1" means it was scanned and
 * the same answer carries status, userid and token (a UserAccountBean). The account is stored and
 * reported through IndexActivity.getiOnWxLoginOrBind(), and the page closes.
 */
public class WxQrLoginActivity extends BaseActivity {

    private ImageView mImageQrCode;
    private TextView mTextMsg;
    /**
     * Bound to the main looper, so every scheduled poll runs on the UI thread, where it may touch
     * views.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Built on the first poll and reused, so removeCallbacks can cancel exactly the tick that was
     * posted.
     */
    private Runnable mRunnableCheckLogin;
    /**
     * True while a poll request is out; a tick that finds it set only reschedules itself.
     */
    private boolean isCheckLogin;
    /**
     * Wall-clock time in milliseconds after which polling stops; it stays zero until the code has
     * been shown.
     */
    private long expire_timestamp;

    private CustClickListener mClickListener = new CustClickListener() {
        @Override
        protected void onViewClick(View v) {
            onPageViewClick(v);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_qr_login);
        ScreenUtils.hideSystemUI(this);
        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarFontColor(this, true);
        initView();
        getLoginQrCode();
    }

    private void initView() {
        findViewById(R.id.iv_back).setOnClickListener(mClickListener);
        mImageQrCode = findViewById(R.id.iv_qrcode);
        mTextMsg = findViewById(R.id.tv_msg);
        // INVISIBLE rather than GONE, so the image keeps its place in the layout and no empty
        // frame shows while the code loads.
        mImageQrCode.setVisibility(View.INVISIBLE);
    }

    private void onPageViewClick(View v) {
        if (mAntiShake.check(v)) {
            return;
        }
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    /**
     * 获取登录二维码
     */
    private void getLoginQrCode() {
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "getLoginQrCode");
        HttpUtil.getInstance().postFormRequest(this, UrlFianl.WX_LOGIN, params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                if (TextUtils.isEmpty(result)) return;

                JSONObject jsonRoot = new JSONObject(result);
                int status = JsonUtil.getIntInJson(jsonRoot, "status", -1);
                if (status != 0) {
                    mTextMsg.setText("二维码获取失败");
                    RequestFailStausUtil.handlerRequestErrorStatus(WxQrLoginActivity.this, result);
                    return;
                }
                final String ticket = JsonUtil.getStringInJson(jsonRoot, "ticket", "");
                final String qrurl = URLDecoder.decode(JsonUtil.getStringInJson(jsonRoot, "qrurl", ""));
                final int expire_min = JsonUtil.getIntInJson(jsonRoot, "expire_min", 5);
                // Both values are needed: the ticket to poll and the text to draw.
                if (TextUtils.isEmpty(ticket) || TextUtils.isEmpty(qrurl)) {
                    mTextMsg.setText("二维码获取失败");
                    return;
                }
                //生成二维码
                ThreadPoolUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Size and bitmap are computed on a pool thread; only the results go back
                        // to the UI thread.
                        final int size = ScreenUtils.getFitScreenSizeDp2Px(WxQrLoginActivity.this, 200.0F);
                        final Bitmap qrcodeBitmap = QRCodeUtil.createQRCodeBitmap(qrurl, size, size, ErrorCorrectionLevel.H, Color.BLACK, Color.WHITE, null, 0.0F, null);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The page may have closed while the bitmap was drawn; in that
                                // case nothing is shown and polling never starts.
                                if (isFinishing()) {
                                    return;
                                }
                                if (qrcodeBitmap == null) {
                                    mTextMsg.setText("二维码生成失败");
                                    return;
                                }
                                mImageQrCode.setImageBitmap(qrcodeBitmap);
                                mImageQrCode.setVisibility(View.VISIBLE);
                                mTextMsg.setText("请使用微信扫描二维码登录");
                                // The window counts from when the code appears: with expire_min 5
                                // it ends 60 × 5 × 1000 = 300000 ms from now.
                                expire_timestamp = System.currentTimeMillis() + 60 * expire_min * 1000;
                                startCheckLogin(ticket);
                            }
                        });
                    }
                });
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                mTextMsg.setText("请检查当前网络");
            }
        });
    }

    /**
     * 每秒查询一次扫码结果，直到二维码过期
     */
    private void startCheckLogin(final String ticket) {
        // The runnable captures the ticket of the first call, so every later tick polls that same
        // ticket.
        if (mRunnableCheckLogin == null) {
            mRunnableCheckLogin = new Runnable() {
                @Override
                public void run() {
                    startCheckLogin(ticket);
                }
            };
        }
        // Checked before rescheduling, so once the time is up no further tick is posted and the
        // loop ends on this message.
        if (System.currentTimeMillis() > expire_timestamp) {
            mTextMsg.setText("二维码已过期，请返回后重新打开");
            return;
        }
        // The next tick is posted before the request, so polling keeps its one-second pace even
        // while a slow answer is pending.
        mHandler.postDelayed(mRunnableCheckLogin, 1000);

        // If the previous answer has not come back, this tick sends nothing; for example, a
        // request taking 2.5 s lets the ticks at 1 s and 2 s pass without a new request.
        if (isCheckLogin) return;
        isCheckLogin = true;

        HashMap<String, String> params = new HashMap<>();
        params.put("action", "checkQrLogin");
        params.put("ticket", ticket);
        HttpUtil.getInstance().postFormRequest(this, UrlFianl.WX_LOGIN, params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // Cleared as soon as any answer arrives, so the next tick may send again.
                isCheckLogin = false;
                if (TextUtils.isEmpty(result)) return;

                JSONObject jsonRoot = new JSONObject(result);
                int status = JsonUtil.getIntInJson(jsonRoot, "status", -1);
                // loginstatus defaults to "0", so an answer without it counts as not yet scanned.
                String loginstatus = JsonUtil.getStringInJson(jsonRoot, "loginstatus", "0");
                if (status == 0 && "1".equals(loginstatus) && !isFinishing()) {
                    // Pending ticks are removed before the account is handed over, so no further
                    // poll follows a success.
                    mHandler.removeCallbacks(mRunnableCheckLogin);
                    UserAccountBean bean = mGson.fromJson(result, UserAccountBean.class);
                    WXEntryActivity.onLoginSuccess(WxQrLoginActivity.this, bean);
                    finish();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // A failed poll only frees the slot; the next tick tries again until the code
                // expires.
                isCheckLogin = false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (mRunnableCheckLogin != null) {
            // Removes the pending tick so the handler stops calling back into this closed page.
            mHandler.removeCallbacks(mRunnableCheckLogin);
        }
        super.onDestroy();
    }
}
