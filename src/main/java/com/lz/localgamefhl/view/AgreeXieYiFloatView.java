/*
 * A full-screen agreement dialog whose title and linked sentence depend on the FloatType passed to
 * setFloatType. Until that call, the texts stay as the layout defaults. Each link builds a
 * ClickBean holding a method name and a JSON config with a "url" key, then hands it to
 * ClickUtil.click. The agree and disagree buttons share one listener that passes clicks through
 * AntiShake. Agree hides the float through FloatShowManager and then calls IOnAgree; disagree only
 * hides it.
 */
package com.lz.localgamefhl.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lz.localgamefhl.R;
import com.lz.localgamefhl.bean.ClickBean;
import com.lz.localgamefhl.interfac.CustClickListener;
import com.lz.localgamefhl.utils.ClickUtil;
import com.lz.localgamefhl.utils.FloatShowManager;
import com.lz.localgamefhl.utils.ShakeUtils.AntiShake;
import com.lz.localgamefhl.utils.html.HtmlTextUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AgreeXieYiFloatView extends FrameLayout {

    private Context mContext;
    private TextView mTextTitle;
    private TextView mTextDes;
    /**
     * Set by setFloatType; it stays null, and agree calls nothing, if setFloatType is never
     * called.
     */
    private IOnAgree iOnAgree;
    public AgreeXieYiFloatView(Context context) {
        this(context, null);
    }

    public AgreeXieYiFloatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AgreeXieYiFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs , defStyleAttr);
        mContext = context;
        View rootView = View.inflate(context, R.layout.view_agree_xieyi_float, null);
        addView(rootView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Must exist before any click arrives, since onPageViewClick checks it first.
        mAntiShake = new AntiShake();
        mTextTitle = rootView.findViewById(R.id.tv_title);
        mTextDes = rootView.findViewById(R.id.tv_des);
        // mClickListener is a field initializer, so it already holds its listener here: Java runs
        // field initializers after super() and before the rest of the constructor body.
        rootView.findViewById(R.id.tv_agree).setOnClickListener(mClickListener);
        rootView.findViewById(R.id.tv_not_agree).setOnClickListener(mClickListener);
    }

    /**
     * Each call replaces the callback. The title and text change only for the three enum values.
     */
    public void setFloatType(FloatType floatType, IOnAgree iOnAgree){
        this.iOnAgree = iOnAgree;
        if(floatType == FloatType.FLOAT_TYPE_LOGIN){
            mTextTitle.setText("用户协议和隐私政策");
            ClickableSpan yonghu_click = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    try {
                        ClickBean clickBean = new ClickBean();
                        JSONObject jsonObject = new JSONObject();
                        clickBean.setMethod("WebViewWithoutParams");
                        jsonObject.put("url", "file:///android_asset/yinsizhengce.html");
                        clickBean.setConfig(jsonObject.toString());
                        ClickUtil.click(mContext, clickBean);
                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
            };
            ClickableSpan server_click = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    try {
                        ClickBean clickBean = new ClickBean();
                        JSONObject jsonObject = new JSONObject();
                        clickBean.setMethod("WebViewWithoutParams");
                        jsonObject.put("url", "file:///android_asset/yonghuxieyi.html");
                        clickBean.setConfig(jsonObject.toString());
                        ClickUtil.click(mContext, clickBean);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            };
            // Offsets count characters: the seven characters before 《 put the first 《用户协议》 at
            // 7..12, so its end is 13. 和 sits at 13, and 《隐私政策》 spans 14..19, so its end is 20.
            // The brackets are part of each link, and changing this text means recomputing the
            // offsets.
            SpannableString spanStr = new SpannableString("我已阅读并同意《用户协议》和《隐私政策》");
            // The 7-13 range opens yonghuxieyi.html through server_click, and the 14-20 range
            // opens yinsizhengce.html through yonghu_click.
            spanStr.setSpan(server_click, 7, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanStr.setSpan(yonghu_click,14, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanStr.setSpan(new HtmlTextUtil.NoUnderlineSpan(), 14, 20, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spanStr.setSpan(new HtmlTextUtil.NoUnderlineSpan(), 7, 13, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan yinsiColor = new ForegroundColorSpan(Color.parseColor("#578fff"));
            ForegroundColorSpan fuwuColor = new ForegroundColorSpan(Color.parseColor("#578fff"));
            spanStr.setSpan(yinsiColor, 7, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanStr.setSpan(fuwuColor, 14, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTextDes.setText(spanStr);
            // Without LinkMovementMethod, taps on the TextView never reach the ClickableSpans.
            mTextDes.setMovementMethod(LinkMovementMethod.getInstance());
        }else if(floatType == FloatType.FLOAT_TYPE_BUY_VIP){
            mTextTitle.setText("会员服务协议");
            ClickableSpan server_click = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    try {
                        ClickBean clickBean = new ClickBean();
                        JSONObject jsonObject = new JSONObject();
                        clickBean.setMethod("WebView");
                        // Unlike the other links, this one uses method "WebView" and a remote page
                        // rather than a bundled asset.
                        jsonObject.put("url", "https://app.vendor.example//miniapp/com/page/vip_fwxy.aspx");
                        clickBean.setConfig(jsonObject.toString());
                        ClickUtil.click(mContext, clickBean);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            };
            // 《 is at 7 and the closing 》 at 14, so 7-15 covers the bracketed title through the
            // end of the 15-character string.
            SpannableString spanStr = new SpannableString("我已阅读并同意《会员服务协议》");
            spanStr.setSpan(server_click, 7, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanStr.setSpan(new HtmlTextUtil.NoUnderlineSpan(), 7, 15, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#578fff")), 7, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTextDes.setText(spanStr);
            mTextDes.setMovementMethod(LinkMovementMethod.getInstance());
        }else if (floatType == FloatType.FLOAT_TYPE_AGREE_XIEYI){
            mTextTitle.setText("隐私政策");
            ClickableSpan yonghu_click = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    try {
                        ClickBean clickBean = new ClickBean();
                        JSONObject jsonObject = new JSONObject();
                        clickBean.setMethod("WebViewWithoutParams");
                        jsonObject.put("url", "file:///android_asset/yinsizhengce.html");
                        clickBean.setConfig(jsonObject.toString());
                        ClickUtil.click(mContext, clickBean);
                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
            };
            // 《隐私政策》 takes indexes 7..12, so 7-13 covers it through the end of the 13-character
            // string.
            SpannableString spanStr = new SpannableString("我已阅读并同意《隐私政策》");
            spanStr.setSpan(yonghu_click,7, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanStr.setSpan(new HtmlTextUtil.NoUnderlineSpan(), 7, 13, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan yinsiColor = new ForegroundColorSpan(Color.parseColor("#578fff"));
            spanStr.setSpan(yinsiColor, 7, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTextDes.setText(spanStr);
            mTextDes.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
    private CustClickListener mClickListener = new CustClickListener() {
        @Override
        protected void onViewClick(View view) {
            onPageViewClick(view);
        }
    };

    private void onPageViewClick(View view) {
        // A true result from AntiShake drops the click, so fast repeat taps on either button do
        // nothing.
        if (mAntiShake.check(view)) {
            return;
        }
        int id = view.getId();
        if (id == R.id.tv_agree) {
            // The float is hidden before the callback runs.
            FloatShowManager.getInstance().HideFC(AgreeXieYiFloatView.this);
            if(iOnAgree!=null){
                iOnAgree.onAgree();
            }
        }else if(id == R.id.tv_not_agree){
            FloatShowManager.getInstance().HideFC(AgreeXieYiFloatView.this);
        }
    }

    public enum FloatType
    {
        FLOAT_TYPE_LOGIN,           // 登录
        FLOAT_TYPE_BUY_VIP,         // 购买会员
        FLOAT_TYPE_AGREE_XIEYI,     //协议
    }

    /**
     * Fired only from the agree button, after the float is hidden.
     */
    public interface IOnAgree{
        void onAgree();
    }

    /**
     * Public and assigned in the constructor; onPageViewClick depends on it being non-null.
     */
    public AntiShake mAntiShake;

}
