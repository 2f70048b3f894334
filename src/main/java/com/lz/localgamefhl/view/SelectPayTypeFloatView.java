/*
 * Shows an item's name and price and lets the user pick Alipay or WeChat QR payment, inside a
 * parent container that serves as the float holder. setConfig stores the item, handler and
 * delegate that a later click hands on. Picking a way of paying empties the parent and puts a new
 * AliPayFloatView or QrPayFloatView in it, whose success and close callbacks lead straight to this
 * view's delegate. Every click passes the AntiShake check before anything happens.
 */
package com.lz.localgamefhl.view;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lz.localgamefhl.R;
import com.lz.localgamefhl.bean.VipWaresBean;
import com.lz.localgamefhl.utils.ShakeUtils.AntiShake;

import java.net.URLDecoder;

/**
 * @declare 选择支付方式：支付宝（AliPayFloatView）或微信扫码（QrPayFloatView）
 * It sits in the same float container as the pay views. Picking a way swaps this view for that
 * pay view in the container, and the pay view's callbacks go straight on to the delegate.
 */
public class SelectPayTypeFloatView extends FrameLayout {

    /**
     * One shared listener sends all four clickable areas to onPageViewClick, so the anti-shake
     * check and the id dispatch sit in one place.
     */
    private OnClickListener mClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            onPageViewClick(v);
        }
    };

    /**
     * May be null; every call on it is guarded.
     */
    private ISelectPayTypeFloatDelegate delegate;
    /**
     * This view never posts to the handler itself; it is only passed on to the pay view that gets
     * created.
     */
    private Handler mHandler;
    private VipWaresBean.ItemsBean waresBean;
    private AntiShake mAntiShake;
    private TextView tv_waresname;
    private TextView tv_nprice;

    public SelectPayTypeFloatView(Context context) {
        this(context, null, 0);
    }

    public SelectPayTypeFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated without a parent and added with MATCH_PARENT, so it fills this
        // FrameLayout whatever the XML root asks for.
        View floatView = View.inflate(getContext(), R.layout.view_select_pay_type_float, null);
        addView(floatView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mAntiShake = new AntiShake();
        // A tap on fl_root is handled exactly like the close button.
        floatView.findViewById(R.id.fl_root).setOnClickListener(mClickListener);
        floatView.findViewById(R.id.view_close).setOnClickListener(mClickListener);
        floatView.findViewById(R.id.fl_pay_alipay).setOnClickListener(mClickListener);
        floatView.findViewById(R.id.fl_pay_wx).setOnClickListener(mClickListener);
        tv_waresname = floatView.findViewById(R.id.tv_waresname);
        tv_nprice = floatView.findViewById(R.id.tv_nprice);
    }

    public void setConfig(VipWaresBean.ItemsBean waresBean, Handler mHandler, ISelectPayTypeFloatDelegate delegate) {
        this.waresBean = waresBean;
        this.mHandler = mHandler;
        this.delegate = delegate;

        // A null item closes the container at once, but only if this view already has a parent;
        // the delegate is not told.
        if (waresBean == null) {
            Close();
            return;
        }
        String waresname = waresBean.getWaresname();
        // Name and price are URL-decoded for display, and an empty or null value shows as empty
        // text without decoding. For example, an nprice of "9.9" shows as "¥9.9".
        tv_waresname.setText(TextUtils.isEmpty(waresname) ? "" : URLDecoder.decode(waresname));
        String nprice = waresBean.getNprice();
        tv_nprice.setText(TextUtils.isEmpty(nprice) ? "" : "¥" + URLDecoder.decode(nprice));
    }

    /**
     * Hiding and emptying the parent also removes this view; the delegate is not called here, so
     * callers decide whether to report a close.
     */
    private void Close() {
        ViewGroup parentViewGroup = (ViewGroup) getParent();
        if (parentViewGroup != null) {
            parentViewGroup.setVisibility(GONE);
            parentViewGroup.removeAllViews();
        }
    }

    private void onPageViewClick(View v) {
        // A true result from AntiShake.check drops the click.
        if (mAntiShake.check(v)) {
            return;
        }
        int id = v.getId();
        if (id == R.id.fl_root || id == R.id.view_close) {
            Close();
            if (delegate != null) {
                delegate.close();
            }
        } else if (id == R.id.fl_pay_alipay) {
            // Without a parent there is no container to swap into, so the click is ignored.
            ViewGroup parentViewGroup = (ViewGroup) getParent();
            if (parentViewGroup == null) {
                return;
            }
            // Emptying the container detaches this view, so afterwards the container holds only
            // the new pay view, while waresBean, mHandler and delegate are still read from this
            // detached instance.
            parentViewGroup.removeAllViews();
            AliPayFloatView aliPayFloatView = new AliPayFloatView(getContext());
            parentViewGroup.addView(aliPayFloatView);
            // setConfig runs after addView, so the pay view already has the container as its
            // parent when it is configured.
            aliPayFloatView.setConfig(waresBean, mHandler, new AliPayFloatView.IAliPayFloatDelegate() {
                @Override
                public void pay_success() {
                    if (delegate != null) {
                        delegate.pay_success();
                    }
                }

                @Override
                public void close() {
                    if (delegate != null) {
                        delegate.close();
                    }
                }
            });
        } else if (id == R.id.fl_pay_wx) {
            // Same swap as the Alipay branch, with the QR pay view.
            ViewGroup parentViewGroup = (ViewGroup) getParent();
            if (parentViewGroup == null) {
                return;
            }
            parentViewGroup.removeAllViews();
            QrPayFloatView qrPayFloatView = new QrPayFloatView(getContext());
            parentViewGroup.addView(qrPayFloatView);
            qrPayFloatView.setConfig(waresBean, mHandler, new QrPayFloatView.IQrPayFloatDelegate() {
                @Override
                public void close() {
                    if (delegate != null) {
                        delegate.close();
                    }
                }

                @Override
                public void pay_success() {
                    if (delegate != null) {
                        delegate.pay_success();
                    }
                }
            });
        }
    }

    /**
     * The caller hears only these two outcomes; after a swap they come from the pay view, not from
     * this view.
     */
    public interface ISelectPayTypeFloatDelegate {
        /**
         * @declare 支付成功
         */
        void pay_success();

        /**
         * @declare 关闭
         */
        void close();
    }
}
