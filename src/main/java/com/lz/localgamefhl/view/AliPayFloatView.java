/*
 * Runs an Alipay payment inside a floating view. setConfig asks the server to create an order for
 * the item, the returned order string goes to the Alipay SDK's PayTask on a worker thread, and the
 * SDK result is read back on the UI thread. On a 9000 status a non-cancelable loading dialog
 * appears and the order is queried about once a second for up to ten seconds until the server
 * reports paystatus 1, which fires the delegate's pay_success. Failures and the confirmed success
 * end in Close, which dismisses the dialog, drops any pending query and hides and empties the
 * parent container.
 */
package com.lz.localgamefhl.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.alipay.sdk.app.PayTask;
import com.lz.localgamefhl.R;
import com.lz.localgamefhl.bean.VipWaresBean;
import com.lz.localgamefhl.utils.HTTPUtils.HttpUtil;
import com.lz.localgamefhl.utils.JsonUtil;
import com.lz.localgamefhl.utils.RequestFailStausUtil;
import com.lz.localgamefhl.utils.ScreenUtils;
import com.lz.localgamefhl.utils.ToastUtils;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONObject;

public class AliPayFloatView extends FrameLayout {
    /**
     * Receives pay_success once the server confirms payment; it may be null, and then confirmation
     * only closes the view.
     */
    private IAliPayFloatDelegate delegate;
    /**
     * Wall-clock start of the polling window, set when the SDK reports success;
     * startCheckPayResult measures elapsed time from it.
     */
    private long startCheckTime;
    /**
     * Supplied by setConfig and used to schedule each query one second after the previous one; it
     * must be non-null before polling starts.
     */
    private Handler mHandler;
    /**
     * Created on the first successful SDK result and reused for every delayed query, so Close can
     * remove it from the handler by identity.
     */
    private Runnable mRunnableCheckPayinfo;
    /**
     * True while a queryOrder request is in flight, so a timer tick does not send a second
     * overlapping request.
     */
    private boolean isCheckPayinfo;
    private VipWaresBean.ItemsBean waresBean;
    private Dialog mDialogLoading;

    public AliPayFloatView(Context context) {
        this(context, null, 0);
    }

    public AliPayFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Stores the configuration and starts the order request at once; a null item closes the view
     * without any request. If the view has no parent yet, Close only dismisses and unschedules, so
     * nothing is hidden.
     */
    public void setConfig(VipWaresBean.ItemsBean waresBean, Handler mHandler, IAliPayFloatDelegate delegate) {
        this.waresBean = waresBean;
        this.mHandler = mHandler;
        this.delegate = delegate;
        //开始创建订单
        if (waresBean == null) {
            Close();
            return;
        }
        CreateOrder(waresBean.getWaresid());
    }


    private void CreateOrder(String waresid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("waresid", waresid);
        // Posts the item id to the order-creation endpoint; an empty body or a network failure
        // closes the view without a message.
        HttpUtil.getInstance().postFormRequest(getContext(), "https://pay.example//miniapp/com/vip/pay/alipay/createOrder.ashx", params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String string) throws Exception {
                if (TextUtils.isEmpty(string)) {
                    Close();
                    return;
                }
                JSONObject jsonObject = new JSONObject(string);
                int status = JsonUtil.getIntInJson(jsonObject, "status", -1);
                // Status 0 means the order was created; any other status is passed to
                // RequestFailStausUtil with the raw body before the view closes.
                if (status == 0) {
                    String orderid = jsonObject.has("orderid") ? jsonObject.getString("orderid") : "";
                    String orderStr = jsonObject.has("orderStr") ? jsonObject.getString("orderStr") : "";
                    if (TextUtils.isEmpty(orderid) || TextUtils.isEmpty(orderStr)) {
                        ToastUtils.showShortToast("支付订单创建失败，请稍后再试");
                        Close();
                        return;
                    }
                    // The server sends the SDK order string URL-encoded, so it is decoded before
                    // payV2 gets it.
                    orderStr = URLDecoder.decode(orderStr);
                    String finalOrderid = orderid;
                    String finalOrderStr = orderStr;
                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // payV2 blocks until the user leaves the Alipay screen, which is why
                            // this runs on its own thread; the context must be an Activity for
                            // both this cast and runOnUiThread.
                            Activity activity = (Activity) getContext();
                            PayTask alipay = new PayTask(activity);
                            Map<String, String> result = alipay.payV2(finalOrderStr, true);
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // PayResult copies only the resultStatus, result and memo
                                    // keys; with a null map all stay null, so the 9000 check fails
                                    // and the view closes.
                                    AliPayFloatView.PayResult payResult = new AliPayFloatView.PayResult(result);
                                    payResult.getResult();
                                    String resultStatus = payResult.getResultStatus();
                                    // 判断resultStatus 为9000则代表支付成功
                                    if (TextUtils.equals(resultStatus, "9000")) {
                                        // The SDK's 9000 code is a client-side report, so the
                                        // order is confirmed with the server by polling before the
                                        // delegate is told.
                                        createProgressDialog();
                                        startCheckTime = System.currentTimeMillis();
                                        if (mRunnableCheckPayinfo == null) {
                                            mRunnableCheckPayinfo = new Runnable() {
                                                @Override
                                                public void run() {
                                                    startCheckPayResult(finalOrderid);
                                                }
                                            };
                                        }
                                        startCheckPayResult(finalOrderid);
                                    } else {
                                        ToastUtils.showShortToast("支付失败");
                                        Close();
                                    }
                                }
                            });
                        }
                    };

                    // 在子线程中调起支付
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(getContext(), string, true);
                    Close();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                Close();
            }
        });
    }

    /**
     * 校验 设置一个最大的校验时间限制
     */
    private void startCheckPayResult(String orderid) {
        // Polling stops once more than 10000 ms have passed: a tick 11000 ms after startCheckTime
        // shows this toast and returns without a request or a reschedule.
        if (System.currentTimeMillis() - startCheckTime > 10000) {
            ToastUtils.showShortToast(getContext(), "未查询到支付信息，请联系客服");
            return;
        }
        // A previous query has not answered yet, so no new request is sent.
        if (isCheckPayinfo) {
            return;
        }
        isCheckPayinfo = true;
        HashMap<String, String> params = new HashMap<>();
        params.put("orderid", orderid);
        HttpUtil.getInstance().postFormRequest(getContext(), "https://pay.example//miniapp/com/vip/pay/alipay/queryOrder.ashx", params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String string) throws Exception {
                // Cleared on any response so a later tick may query again; an empty body or a
                // paystatus other than 1 (a missing field counts as 0) leaves the next attempt to
                // the tick already scheduled.
                isCheckPayinfo = false;
                if (TextUtils.isEmpty(string))
                    return;
                JSONObject jsonObject = new JSONObject(string);
                String paystatus = jsonObject.has("paystatus") ? jsonObject.getString("paystatus") : "0";
                if ("1".equals(paystatus)) {
                    //获取到支付信息，通知回调并关闭当前页面
                    if (delegate != null) {
                        delegate.pay_success();
                    }
                    Close();
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                isCheckPayinfo = false;
            }
        });
        // The next tick is scheduled right after the request is sent, not after it answers, giving
        // roughly one query per second.
        mHandler.postDelayed(mRunnableCheckPayinfo, 1000);
    }


    /**
     * Shared exit for all outcomes: dismisses the loading dialog if one was shown, unschedules the
     * pending query, and hides the parent, whose removeAllViews also detaches this view.
     */
    private void Close() {
        if (mDialogLoading != null) {
            mDialogLoading.dismiss();
        }
        if (mRunnableCheckPayinfo != null) {
            mHandler.removeCallbacks(mRunnableCheckPayinfo);
        }
        ViewGroup group = (ViewGroup) getParent();
        if (group != null) {
            group.setVisibility(GONE);
            group.removeAllViews();
        }
    }

    public interface IAliPayFloatDelegate {
        void pay_success();

        void close();
    }

    /**
     * Wraps the map returned by payV2, keeping the three keys it knows and ignoring any others.
     */
    public class PayResult {
        private String resultStatus;
        private String result;
        private String memo;

        public PayResult(Map<String, String> rawResult) {
            if (rawResult == null) {
                return;
            }

            for (String key : rawResult.keySet()) {
                if (TextUtils.equals(key, "resultStatus")) {
                    resultStatus = rawResult.get(key);
                } else if (TextUtils.equals(key, "result")) {
                    result = rawResult.get(key);
                } else if (TextUtils.equals(key, "memo")) {
                    memo = rawResult.get(key);
                }
            }
        }

        @Override
        public String toString() {
            return "resultStatus={" + resultStatus + "};memo={" + memo
                    + "};result={" + result + "}";
        }

        /**
         * @return the resultStatus
         */
        public String getResultStatus() {
            return resultStatus;
        }

        /**
         * @return the memo
         */
        public String getMemo() {
            return memo;
        }

        /**
         * @return the result
         */
        public String getResult() {
            return result;
        }
    }


    private void createProgressDialog() {
        // The window exists once the dialog is shown, so it is sized to full width and the screen
        // height and given its content after show; it cannot be cancelled, so the user waits while
        // polling runs.
        mDialogLoading = new AlertDialog.Builder(getContext(), R.style.AlertDialog).create();
        mDialogLoading.show();
        Window window = mDialogLoading.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight(getContext()));
        window.setContentView(R.layout.view_pay_loading);
        mDialogLoading.setCancelable(false);
    }
}
