/*
 * Shows a QR-code payment popup for one VIP item. setConfig fills in the name and prices, then
 * posts the item id to create an order. When the reply has status 0 and a code URL, the QR bitmap
 * is built on a ThreadPoolUtils thread and posted back to the UI thread, which shows it with its
 * expiry time and starts polling the order once a second through the Handler passed to setConfig.
 * A paid reply marks the user as VIP, stops polling, closes the popup and calls pay_success, while
 * the close button calls close instead. Close cancels any pending poll and hides and empties the
 * parent container.
 */
package com.lz.localgamefhl.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.lz.localgamefhl.R;
import com.lz.localgamefhl.bean.VipWaresBean;
import com.lz.localgamefhl.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgamefhl.utils.HTTPUtils.HttpUtil;
import com.lz.localgamefhl.utils.JsonUtil;
import com.lz.localgamefhl.utils.QRCodeUtils.QRCodeUtil;
import com.lz.localgamefhl.utils.RequestFailStausUtil;
import com.lz.localgamefhl.utils.ScreenUtils;
import com.lz.localgamefhl.utils.ShakeUtils.AntiShake;
import com.lz.localgamefhl.utils.ThreadPoolUtils;
import com.lz.localgamefhl.utils.ToastUtils;
import com.opensource.svgaplayer.SVGAImageView;

import java.io.IOException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import okhttp3.Request;

import org.json.JSONObject;

/**
 * @declare 自定义微信pay二维码view
 */

public class QrPayFloatView extends FrameLayout {

    /**
     * One shared listener routes clicks to onPageViewClick, where anti-shake filtering and the id
     * checks happen.
     */
    private OnClickListener mClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            onPageViewClick(v);
        }
    };

    private SVGAImageView svg_loading;
    private ImageView iv_qrcode;
    private TextView tv_msg;
    private TextView tv_waresname;
    private TextView tv_nprice;
    private TextView tv_oprice;

    private IQrPayFloatDelegate delegate;
    /**
     * Supplied by setConfig and used for the one-second poll, so it must be non-null once polling
     * starts.
     */
    private Handler mHandler;
    /**
     * True while a query request is in flight; polling ticks that arrive meanwhile only reschedule
     * themselves.
     */
    private boolean isCheckPayinfo;
    public AntiShake mAntiShake;
    private VipWaresBean.ItemsBean waresBean;
    /**
     * Created on the first poll and reused afterwards, so it always re-polls the order id from
     * that first call.
     */
    private Runnable mRunnableCheckPayinfo;
    /**
     * Epoch milliseconds after which polling stops. It stays 0 until the QR code is shown, and
     * polling only starts after it is set.
     */
    private long expire_timestamp;

    public QrPayFloatView(Context context) {
        this(context, null, 0);
    }

    public QrPayFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View floatView = View.inflate(getContext(), R.layout.view_float_qr_pay, null);
        addView(floatView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mAntiShake = new AntiShake();
        floatView.findViewById(R.id.iv_close).setOnClickListener(mClickListener);
        tv_nprice = findViewById(R.id.tv_nprice);
        tv_oprice = findViewById(R.id.tv_oprice);
        tv_waresname = findViewById(R.id.tv_waresname);
        svg_loading = findViewById(R.id.svg_loading);
        iv_qrcode = findViewById(R.id.iv_qrcode);
        tv_msg = findViewById(R.id.tv_msg);

        // The QR image stays hidden until the bitmap is ready. The original price gets
        // strike-through added on top of its existing paint flags.
        iv_qrcode.setVisibility(GONE);
        //设置划线
        tv_oprice.getPaint().setFlags(tv_oprice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    public void setConfig(VipWaresBean.ItemsBean waresBean, Handler mHandler, IQrPayFloatDelegate delegate) {
        this.waresBean = waresBean;
        this.mHandler = mHandler;
        this.delegate = delegate;

        // A null item closes the popup at once and sends no order request.
        if (waresBean == null) {
            Close();
            return;
        }

        //商品信息
        String waresid = waresBean.getWaresid();
        String waresname = waresBean.getWaresname();
        // Name and prices are URL-decoded, and a null or empty value becomes "". The old price
        // gets a "¥" prefix, so an empty one shows "¥" alone.
        waresname = TextUtils.isEmpty(waresname) ? "" : URLDecoder.decode(waresname);
        String nprice = waresBean.getNprice();
        nprice = TextUtils.isEmpty(nprice) ? "" : URLDecoder.decode(nprice);
        String oprice = waresBean.getOprice();
        oprice = TextUtils.isEmpty(oprice) ? "" : URLDecoder.decode(oprice);

        //刷新ui
        tv_nprice.setText(nprice);
        tv_oprice.setText("¥" + oprice);
        tv_waresname.setText(waresname);

        //创建订单
        CreateOrder(waresid);
    }

    private void CreateOrder(String waresid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("waresid", waresid);

        HttpUtil.getInstance().postFormRequest(getContext(), "https://pay.app.example//miniapp/com/vip/pay/wx/createOrder_qr.ashx", params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                // An empty reply returns without hiding the loading animation. A status other than
                // 0 hides it and passes the reply to RequestFailStausUtil.
                if (TextUtils.isEmpty(result)) return;

                JSONObject jsonRoot = new JSONObject(result);
                int status = JsonUtil.getIntInJson(jsonRoot, "status", -1);
                if (status == 0) {
                    //支付信息
                    String orderid = JsonUtil.getStringInJson(jsonRoot, "orderid", "");
                    String code_url = JsonUtil.getStringInJson(jsonRoot, "code_url", "");
                    final String finalCode_url = URLDecoder.decode(code_url);
                    // Expiry defaults to 10 minutes when the reply lacks expire_min.
                    final int expire_min = JsonUtil.getIntInJson(jsonRoot, "expire_min", 10);

                    if (TextUtils.isEmpty(finalCode_url)) {
                        showMsg("支付二维码生成失败");
                        return;
                    }

                    //生成二维码
                    ThreadPoolUtils.execute(new Runnable() {
                        @Override
                        public void run() {
                            // A square bitmap of 200 dp scaled to screen pixels, with the highest
                            // QR error-correction level H.
                            final int size = ScreenUtils.getFitScreenSizeDp2Px(getContext(), 200.0F);
                            final Bitmap qrcodeBitmap = QRCodeUtil.createQRCodeBitmap(finalCode_url, size, size, ErrorCorrectionLevel.H, Color.BLACK, Color.WHITE, null, 0.0F, null);

                            ((Activity) getContext()).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // If bitmap creation returns null, only the loading animation
                                    // is hidden: no message is shown and no polling starts.
                                    if (qrcodeBitmap != null) {
                                        //生成的二维码
                                        iv_qrcode.setImageBitmap(qrcodeBitmap);
                                        iv_qrcode.setVisibility(VISIBLE);
                                        //到期时间戳
                                        expire_timestamp = System.currentTimeMillis() + 60 * expire_min * 1000;
                                        Date date = new Date(expire_timestamp);
                                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
                                        String expireTime = simpleDateFormat.format(date);
                                        //提示文字
                                        tv_msg.setText(Html.fromHtml("请于 <font color=#ff7678>" + expireTime + "</font> 前付款"));
                                        //开始订单查询
                                        startCheckPayResult(orderid);
                                    }
                                    svg_loading.setVisibility(GONE);
                                }
                            });
                        }
                    });
                } else {
                    svg_loading.setVisibility(GONE);
                    RequestFailStausUtil.handlerRequestErrorStatus(getContext(), result, true);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                svg_loading.setVisibility(GONE);
                showMsg("支付二维码生成异常");
            }
        });

    }

    /**
     * @declare 循环检测支付结果
     */
    private void startCheckPayResult(final String orderid) {
        // Each call first checks expiry, then schedules itself again 1000 ms later, then sends a
        // query only if none is in flight. For a query that takes 2.5 s, the ticks at 1 s and 2 s
        // just reschedule and the 3 s tick sends the next query.
        if (mRunnableCheckPayinfo == null) {
            mRunnableCheckPayinfo = new Runnable() {
                @Override
                public void run() {
                    startCheckPayResult(orderid);
                }
            };
        }
        // Past expiry, a message is shown and no further tick is scheduled, which ends the loop.
        if (System.currentTimeMillis() > expire_timestamp) {
            showMsg("未查询到支付信息，请联系客服");
            return;
        }
        // Scheduling happens before the request, so the loop keeps going whether the request
        // succeeds or fails.
        mHandler.postDelayed(mRunnableCheckPayinfo, 1000);

        if (isCheckPayinfo) return;
        isCheckPayinfo = true;

        HashMap<String, String> params = new HashMap<>();
        params.put("orderid", orderid);

        HttpUtil.getInstance().postFormRequest(getContext(), "https://pay.app.example//miniapp/com/vip/pay/wx/queryOrder.ashx", params, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                isCheckPayinfo = false;
                if (TextUtils.isEmpty(result)) return;

                JSONObject jsonRoot = new JSONObject(result);
                // A missing paystatus counts as "0". Only "1" counts as paid; any other value
                // leaves the loop running until expiry.
                String paystatus = jsonRoot.has("paystatus") ? jsonRoot.getString("paystatus") : "0";
                if ("1".equals(paystatus)) {
                    SharedPreferencesUtil.getInstance(getContext()).setIsVip(true);

                    ToastUtils.showShortToast("VIP升级成功，已开启无限畅玩");
                    // The loop is stopped before Close; Close also removes the same callback.
                    mHandler.removeCallbacks(mRunnableCheckPayinfo);
                    //关闭
                    Close();

                    if (delegate != null) {
                        delegate.pay_success();
                    }
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                // A failure only clears the in-flight flag, and the next tick retries.
                isCheckPayinfo = false;
            }
        });
    }

    /**
     * Shows the text in the popup and as a toast.
     */
    private void showMsg(String msg) {
        tv_msg.setText(msg);
        ToastUtils.showShortToast(msg);
    }

    private void Close() {
        if (mRunnableCheckPayinfo != null) {
            //关闭循环检测
            mHandler.removeCallbacks(mRunnableCheckPayinfo);
        }
        // Hides and empties the whole parent container, which detaches this view along with any
        // siblings.
        ViewGroup parentViewGroup = (ViewGroup) getParent();
        if (parentViewGroup != null) {
            parentViewGroup.setVisibility(GONE);
            parentViewGroup.removeAllViews();
        }
    }


    private void onPageViewClick(View v) {
        // Clicks rejected by mAntiShake are ignored.
        if (mAntiShake.check(v)) {
            return;
        }

        int id = v.getId();
        // Close runs before the delegate's close callback.
        if (id == R.id.fl_root || id == R.id.iv_close) {
            Close();
            if (delegate != null) {
                delegate.close();
            }
        }
    }

    /**
     * Callbacks to the owner: close after a user dismissal, pay_success after a confirmed payment.
     */
    public interface IQrPayFloatDelegate {
        /**
         * @declare 关闭
         */
        void close();

        /**
         * @declare 支付成功
         */
        void pay_success();
    }
}
