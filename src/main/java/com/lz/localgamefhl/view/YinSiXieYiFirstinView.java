/*
 * First-launch privacy-agreement overlay. It builds a consent dialog whose description and
 * checkbox label each carry a tappable privacy-policy link that opens a bundled HTML page through
 * ClickUtil. The agree button requires the checkbox; if it is unchecked, a secondary
 * AgreeXieYiFloatView is shown, and agreeing there ticks the box and clicks agree again. A
 * confirmed agreement stores the shown flag in SharedPreferencesUtil, hides the overlay and
 * reports 0 to the listener. Declining hides it and reports 1 without storing anything.
 */
package com.lz.localgamefhl.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lz.localgamefhl.R;
import com.lz.localgamefhl.bean.ClickBean;
import com.lz.localgamefhl.interfac.CustClickListener;
import com.lz.localgamefhl.interfac.IOnBtnClick;
import com.lz.localgamefhl.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgamefhl.utils.ClickUtil;
import com.lz.localgamefhl.utils.FloatShowManager;
import com.lz.localgamefhl.utils.ScreenUtils;
import com.lz.localgamefhl.utils.html.HtmlTextUtil;
import com.lz.lzadutis.utils.CacheUtis.LzAdAndOcpcSharedPreferencesUtil;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * FloatShowManager
 * 首次进入隐私协议弹窗
 */
public class YinSiXieYiFirstinView extends FrameLayout {

    /**
     * Receives 0 on agree and 1 on decline; when null, the report is skipped.
     */
    private IOnBtnClick iOnBtnClick;

    public void setiOnBtnClick(IOnBtnClick iOnBtnClick) {
        this.iOnBtnClick = iOnBtnClick;
    }

    public YinSiXieYiFirstinView(Context context) {

        this(context, null);
    }

    public YinSiXieYiFirstinView(Context context, AttributeSet attrs) {

        this(context, attrs, 0);
    }

    public YinSiXieYiFirstinView(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);

        View contentView = View.inflate(context, R.layout.dialog_yinsixieyi, null);
        addView(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        ScrollView scrollView = contentView.findViewById(R.id.scrollview);
        ViewGroup.LayoutParams layoutParams = scrollView.getLayoutParams();
        // Sets the scrollable text to a quarter of screen height; for example, a 2000 px screen
        // gives 500 px.
        layoutParams.height = (int) (ScreenUtils.getScreenHeight(context) * 0.25);
        scrollView.setLayoutParams(layoutParams);
        // Adds an overscroll bounce effect to the scroll view.
        OverScrollDecoratorHelper.setUpOverScroll(scrollView);

        CheckBoxView checkBoxView = contentView.findViewById(R.id.iv_check_box);
        // Starts unchecked, so the user must tick the box or agree through the secondary prompt.
        checkBoxView.setChecked(false);
        // One span instance is shared by both text views, so both links open the same local asset
        // page.
        ClickableSpan clickableSpan = new ClickableSpan() {

            @Override
            public void onClick(View widget) {

                // Builds a ClickBean with method WebViewWithoutParams and a JSON config holding
                // the asset URL; JSONObject.put declares JSONException, which is only logged here.
                try {
                    ClickBean bean = new ClickBean();
                    JSONObject object = new JSONObject();
                    bean.setMethod("WebViewWithoutParams");
                    object.put("url", "file:///android_asset/yinsizhengce.html");
                    bean.setConfig(object.toString());
                    ClickUtil.click(context, bean);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        };
        TextView tvAgreeDes = contentView.findViewById(R.id.tv_agree_des);
        String agreeDestext = "已阅读并同意遵循隐私政策";
        SpannableString agreeDestextSpan = new SpannableString(agreeDestext);
        // The phrase is the last four characters of the label: index is 8 in a 12-character
        // string, so the link covers positions 8 to 12.
        int index = agreeDestext.indexOf("隐私政策");
        agreeDestextSpan.setSpan(clickableSpan, index, index + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Removes underlines across the whole label, while the colour span below marks only the
        // link.
        agreeDestextSpan.setSpan(new HtmlTextUtil.NoUnderlineSpan(), 0, agreeDestext.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        agreeDestextSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#c29c84")), index, index + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvAgreeDes.setText(agreeDestextSpan);
        // LinkMovementMethod is required for taps on a ClickableSpan to reach its onClick.
        tvAgreeDes.setMovementMethod(LinkMovementMethod.getInstance());

        TextView tv_title = contentView.findViewById(R.id.tv_title);
        tv_title.setText("用户和隐私协议");
        TextView tvDes = contentView.findViewById(R.id.tv_des);
        // The app name comes from LzAdAndOcpcSharedPreferencesUtil and is inserted three times in
        // the text.
        String dialogdes = "      感谢您安装使用" + LzAdAndOcpcSharedPreferencesUtil.getInstance(context).getAppName() + "！在您使用前请仔细阅读《隐私政策》的条款内容，"
                + LzAdAndOcpcSharedPreferencesUtil.getInstance(context).getAppName() + "将严格遵守相关法律与政策收集使用您的个人信息，" + LzAdAndOcpcSharedPreferencesUtil.getInstance(context).getAppName() + "将严格保护您的个人信息。" +
                "\n" + "\n" + "        为了您享受本平台的优质服务，使用过程中可能需要开启手机以下权限，否则可能会导致本平台功能缺失。" +
                "  \n" + "\n" +
                "  网络状态：提供网络服务，为了正常使用此互联网软件app，我们需要此权限功能" +
                "\n" + "\n" +
                "    安装应用：app在版本管理，升级安装的时候，需要申请此权限" +
                "\n" + "\n" +
                "   如您已经阅读并同意用户协议和隐私政策的相关服务说明，请点击下方同意并继续按钮开始使用吧！";
        // Searches for the bracketed six-character form, so the span length here is 6 rather than
        // the 4 used for the label.
        int yinsiIndex = dialogdes.indexOf("《隐私政策》");
        SpannableString dialogdesSpan = new SpannableString(dialogdes);
        dialogdesSpan.setSpan(clickableSpan, yinsiIndex, yinsiIndex + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // This no-underline span runs from the start of the text to the end of the bracketed link.
        dialogdesSpan.setSpan(new HtmlTextUtil.NoUnderlineSpan(), 0, yinsiIndex + 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        dialogdesSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#c29c84")), yinsiIndex, yinsiIndex + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvDes.setText(dialogdesSpan);
        tvDes.setMovementMethod(LinkMovementMethod.getInstance());

        FrameLayout flAgree = contentView.findViewById(R.id.fl_agree);
        flAgree.setOnClickListener(new CustClickListener() {

            @Override
            public void onViewClick(View view) {

                // Agreement needs the checkbox; an unchecked box diverts to the secondary prompt
                // and returns without storing anything.
                if (checkBoxView.isChecked() == false) {
                    AgreeXieYiFloatView agreeXieYiFloatView = new AgreeXieYiFloatView(context);
                    agreeXieYiFloatView.setFloatType(AgreeXieYiFloatView.FloatType.FLOAT_TYPE_AGREE_XIEYI, new AgreeXieYiFloatView.IOnAgree() {

                        @Override
                        public void onAgree() {

                            checkBoxView.setChecked(true);
                            // Runs this handler again with the box now checked, so it falls
                            // through to the agreement path below.
                            flAgree.performClick();
                        }
                    });
                    // The cast requires the view to have been built with an Activity context; any
                    // other Context throws ClassCastException here.
                    FloatShowManager.getInstance().ShowFC((Activity) context, agreeXieYiFloatView);
                    return;
                }

                // The flag is persisted only on this path, so declining leaves it unset.
                SharedPreferencesUtil.getInstance(context).setHasshowysxy(true);
                FloatShowManager.getInstance().HideFC(YinSiXieYiFirstinView.this);
                if (iOnBtnClick != null) {
                    iOnBtnClick.onClick(0);
                }
            }
        });

        TextView tvNotAgree = contentView.findViewById(R.id.tv_noagree);
        tvNotAgree.setOnClickListener(new CustClickListener() {

            @Override
            public void onViewClick(View view) {

                // Declining hides the overlay and reports 1 to the listener, without saving the
                // flag.
                FloatShowManager.getInstance().HideFC(YinSiXieYiFirstinView.this);
                if (iOnBtnClick != null) {
                    iOnBtnClick.onClick(1);
                }
            }
        });

    }

}
