/*
 * Shows the VIP offers loaded from the server, lets the user pick one and starts the purchase.
 * onCreate wires the views, requests the offer list and, for a user logged in through WeChat,
 * requests the current VIP status. getVipWares builds one card per offer and selects a default
 * through performClick. Each click updates mFrameCurrentSelect and the bottom price bar. gotoBuy
 * checks selection, login, availability and agreement in that order before opening the pay-type
 * float; a successful payment refreshes VIP status and then finishes. finish returns the VIP flag
 * as the result and fires, then clears, the pay-success callback held by CzVipManager.
 */
package com.lz.localgamefhl.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lz.localgamefhl.R;
import com.lz.localgamefhl.bean.ClickBean;
import com.lz.localgamefhl.bean.UserAccountBean;
import com.lz.localgamefhl.bean.VipInfoBean;
import com.lz.localgamefhl.bean.VipWaresBean;
import com.lz.localgamefhl.interfac.CustClickListener;
import com.lz.localgamefhl.interfac.IOnWxLoginOrBind;
import com.lz.localgamefhl.interfac.ISuccess;
import com.lz.localgamefhl.utils.AppManager;
import com.lz.localgamefhl.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.localgamefhl.utils.ClickUtil;
import com.lz.localgamefhl.utils.CzVipManager;
import com.lz.localgamefhl.utils.FloatShowManager;
import com.lz.localgamefhl.utils.FloatShowUtil;
import com.lz.localgamefhl.utils.HTTPUtils.HttpUtil;
import com.lz.localgamefhl.utils.RequestFailStausUtil;
import com.lz.localgamefhl.utils.ScreenUtils;
import com.lz.localgamefhl.utils.StatusBarUtil.StatusBarUtils;
import com.lz.localgamefhl.utils.ToastUtils;
import com.lz.localgamefhl.utils.UserAccountUtil;
import com.lz.localgamefhl.view.AgreeXieYiFloatView;
import com.lz.localgamefhl.view.CheckBoxView;
import com.lz.localgamefhl.view.CzVipWaresView;
import com.lz.localgamefhl.view.GoWxkfFloat;
import com.lz.localgamefhl.view.MyScrollViewWithListener;
import com.lz.localgamefhl.view.SelectPayTypeFloatView;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * vip充值
 */
public class CzVipActivity extends BaseActivity
{
    private int mIntScreenWidth;
    private TextView mTextVipInfo , mTextBottomYouHuiDes ,mTextBottomPrice , mTextBottomWareName;
    private HorizontalScrollView mScrollWares;
    private LinearLayout mLinearVipWaresContainer;//VIP商品列表
    private FrameLayout mFrameStartCz;//立即开通
    private FrameLayout mFrameFloat;//float容器
    private CheckBoxView mImageCheckBox;
    private boolean isCreateOrder;//是否创建订单
    /**
     * Set only from a status-0 response in getUserVipData, and returned to the caller as the
     * "paysuccess" extra in finish.
     */
    private boolean mBooleanIsVip; //是否开通了vip
    /**
     * Holds at most one selected card; it is null before the list loads, so gotoBuy does nothing
     * until a card has been selected.
     */
    private CzVipWaresView mFrameCurrentSelect; //当前选中的商品
    /**
     * Copied from IndexActivity in onCreate; it stays null when that activity is not registered
     * with AppManager, and null is treated like any value other than "1", meaning no confirmation
     * is needed.
     */
    private String mStringShow_pay_confirm;//是否需要确认支付协议  1=需要
    /**
     * Exactly one of these two areas is visible, chosen in onCreate from mStringShow_pay_confirm.
     */
    private LinearLayout mLinearNeedConfirmArea,mLinearNotConfirm;//隐私协议待确认区域 ，已确认区域
    @Override
    protected void onCreate (Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_czvip);

        ScreenUtils.hideSystemUI(this);
        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarFontColor(this, true);
        mIntScreenWidth = ScreenUtils.getScreenWidth(this);
        findViewById(R.id.iv_back).setOnClickListener(mClickListener);
        findViewById(R.id.iv_kefu).setOnClickListener(mClickListener);
        mTextVipInfo = findViewById(R.id.tv_vip_info);
        mScrollWares = findViewById(R.id.scrollview_wares);
        mLinearVipWaresContainer = findViewById(R.id.ll_vip_wares_conteinaer);
        mFrameStartCz = findViewById(R.id.fl_lijikaitong);
        mTextBottomYouHuiDes = findViewById(R.id.tv_bottom_youhui_des);
        mTextBottomPrice = findViewById(R.id.tv_bottom_price);
        mTextBottomWareName = findViewById(R.id.tv_bottom_ware_name);

        // Starts the offer request before the float container and agreement views are looked up;
        // the cards themselves are built later, in a posted runnable.
        getVipWares();

        //浮层容器 一些float创建在该容器中 ，如 登录浮层 支付浮层等
        mFrameFloat = findViewById(R.id.fl_float);
        TextView tvHuiyuanxieyi = findViewById(R.id.tv_huiyuanxieyi);
        TextView tvYonghuxieyi = findViewById(R.id.tv_yonghuxieyi);
        tvHuiyuanxieyi.setOnClickListener(mClickListener);
        tvYonghuxieyi.setOnClickListener(mClickListener);
        TextView tvHyxyConfirm = findViewById(R.id.tv_huiyuanxieyi_confirm);
        tvHyxyConfirm.setOnClickListener(mClickListener);
        mLinearNotConfirm = findViewById(R.id.ll_not_confirm_area);
        mLinearNeedConfirmArea = findViewById(R.id.ll_need_confirm_area);
        mImageCheckBox = findViewById(R.id.iv_check_box);
        // The box starts unchecked on every launch, so when confirmation is required, the
        // agreement float appears before the first purchase.
        mImageCheckBox.setChecked(false);
        Activity activity = AppManager.getInstance().getActivity(IndexActivity.class);
        if(activity!=null)
        {
            mStringShow_pay_confirm = ((IndexActivity)activity).getmStringShow_pay_confirm();
        }
        // Only "1" shows the checkbox area; this same flag gates the agreement step in gotoBuy.
        if ("1".equals(mStringShow_pay_confirm))
        {
            mLinearNeedConfirmArea.setVisibility(View.VISIBLE);
            mLinearNotConfirm.setVisibility(View.GONE);
        }else
        {
            mLinearNeedConfirmArea.setVisibility(View.GONE);
            mLinearNotConfirm.setVisibility(View.VISIBLE);
        }

        MyScrollViewWithListener scrollViewWithListener = findViewById(R.id.scrollview);
        // Scroll distance over which the title bar fades from transparent to opaque: 50 dp scaled
        // to pixels.
        final int maxH = ScreenUtils.getFitScreenSizeDp2Px(this,50f);
        final LinearLayout llTitle = findViewById(R.id.ll_title);
        scrollViewWithListener.setOnScrollListener(new MyScrollViewWithListener.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                // Alpha grows linearly with scroll, for example maxH 150 and scrollY 75 give
                // 75*255/150 = 127.5, cast to 127, then it is clamped at 255.
                int alpha = 0;
                if (scrollY <= 0) alpha = 0;
                else if (scrollY < maxH) alpha = (int)(scrollY * 255 * 1.0f / maxH);
                else alpha = 255;

                int argb = Color.argb(alpha, 249, 244, 240);
                llTitle.setBackgroundColor(argb);
            }
        });
        // Adds an over-scroll bounce to the page's scroll view.
        OverScrollDecoratorHelper.setUpOverScroll(scrollViewWithListener);

        // Only a WeChat-logged-in user has server-side VIP status to fetch; otherwise the label
        // gets the fixed not-VIP text.
        if(SharedPreferencesUtil.getInstance(this).getIsWxLogin())
        {
            getUserVipData(null);
        }else
        {
            mTextVipInfo.setText("尚未开通VIP");
        }
    }

    /**
     * Posts action getUserVipInfo. On status 0 it updates the cached VIP flag, mBooleanIsVip, the
     * expiry label and the cached expiry date, then runs success. An empty result or a transport
     * failure does nothing, so success runs only after a status-0 reply.
     */
    private void getUserVipData(ISuccess success)
    {
        HashMap<String,String> map = new HashMap<>();
        map.put("action", "getUserVipInfo");
        HttpUtil.getInstance().postFormRequest(this,
                "https://app.vipservice.example//miniapp/com/vip/vip.ashx",
                map, "", new HttpUtil.DataCallBack() {
                    @Override
                    public void requestFailure(Request request, IOException e) {
                    }

                    @Override
                    public void requestSuccess(String result) throws Exception {
                        if (TextUtils.isEmpty(result)) {
                            return;
                        }
                        VipInfoBean vipInfoBean = mGson.fromJson(result, VipInfoBean.class);

                        if (vipInfoBean.getStatus() == 0)
                        {
                            String isvip = vipInfoBean.getIsvip();
                            // The cached flag is overwritten with the server's answer, which can
                            // undo the optimistic true set in pay_success.
                            SharedPreferencesUtil.getInstance(CzVipActivity.this).setIsVip("1".equals(isvip));
                            mBooleanIsVip = "1".equals(isvip);
                            if ("1".equals(isvip))
                            {
                                String expire_date = vipInfoBean.getExpire_date();
                                String overtime =  "到期时间：" + expire_date;
                                mTextVipInfo.setText(overtime);

                                SharedPreferencesUtil.getInstance(CzVipActivity.this).setVipExpireDate(expire_date);
                            }else
                            {
                                mTextVipInfo.setText("尚未开通VIP");
                                // A non-VIP reply clears the cached expiry date to an empty
                                // string.
                                SharedPreferencesUtil.getInstance(CzVipActivity.this).setVipExpireDate("");
                            }

                            if (success != null)
                            {
                                success.success();
                            }
                        }else
                        {
                            // Any non-zero status is passed with the raw body to
                            // RequestFailStausUtil.
                            RequestFailStausUtil.handlerRequestErrorStatus(CzVipActivity.this, result);
                        }
                    }
        });
    }


    //恢复底部 按钮 的信息优惠折扣
    private void resumeBottomBtn(CzVipWaresView z)
    {
        // A null card or a card without a bean leaves the bottom bar as it was.
        if (z != null){
            VipWaresBean.ItemsBean it = z.getWaresBean();
            if (it != null)
            {
                String waresname = it.getWaresname();
                if (!TextUtils.isEmpty(waresname)) {
                    mTextBottomWareName.setText(URLDecoder.decode(waresname));
                }else{
                    mTextBottomWareName.setText("");
                }

                String nprice = it.getNprice();
                if (!TextUtils.isEmpty(nprice)) {
                    // An empty nprice leaves the previous price text in place.
                    mTextBottomPrice.setText(URLDecoder.decode(nprice));
                }

                String oprice = it.getOprice();
                // Clears the discount first so a previous selection's saving never stays visible.
                mTextBottomYouHuiDes.setText("");
                if(!TextUtils.isEmpty(oprice) && !TextUtils.isEmpty(nprice))
                {
                    // For example, oprice "68" and nprice "48" give 20, shown as "已优惠20元"; a zero
                    // or negative difference leaves the text empty.
                    float youhui = Float.parseFloat(oprice) - Float.parseFloat(nprice);
                    if (youhui > 0)
                    {
                        mTextBottomYouHuiDes.setText("已优惠"+formatFloatNoTrailingZero(youhui)+"元");
                    }
                }
            }
        }
    }

    private static String formatFloatNoTrailingZero(float value)
    {
        // NaN and infinities are returned early because the BigDecimal constructor throws
        // NumberFormatException for them.
        if (Float.isNaN(value) || Float.isInfinite(value)) return String.valueOf(value);
        // Rounds to fen, which drops the float subtraction's noise, then drops trailing zeros. For
        // example 12.0f gives "12", 12.5f gives "12.5" and 30 - 19.9 (10.1000004f) gives "10.1".
        return new BigDecimal(value).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }
    /**
     * Posts action getVipWares. On status 0 it clears the card row, builds the cards after layout,
     * and only then gives the buy button its click listener, so the button stays inert until a
     * non-empty list has loaded.
     */
    private void getVipWares() {
        HashMap<String,String> map = new HashMap<>();
        map.put("action", "getVipWares");
        HttpUtil.getInstance().postFormRequest(this, "https://app.vipservice.example//miniapp/com/vip/vip.ashx",
                map, "", new HttpUtil.DataCallBack() {
                    @Override
                    public void requestSuccess(String result)  throws Exception{
                        if (TextUtils.isEmpty(result))
                            return;
                        VipWaresBean vipWaresBean = mGson.fromJson(result, VipWaresBean.class);
                        if (vipWaresBean == null)
                            return;
                        if (vipWaresBean.getStatus() == 0) {
                            final List<VipWaresBean.ItemsBean> items = vipWaresBean.getItems();
                            // The row is cleared before the empty check, so an empty list removes
                            // any old cards.
                            mLinearVipWaresContainer.removeAllViews();

                            if (items == null || items.size() <= 0) {
                                return;
                            }

						    // Posting waits for mScrollWares to be laid out, so getWidth below
						    // returns the real width used for centering.
						    mScrollWares.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Cards with width_type "1" are 140 dp wide and the rest 112
                                    // dp. The row has 14 dp outer margins at both ends and 5 dp
                                    // gaps between cards.
                                    int w_use = ScreenUtils.getFitScreenSizeDp2Px(CzVipActivity.this, 140f); //加长尺寸
                                    int w_nouse = ScreenUtils.getFitScreenSizeDp2Px(CzVipActivity.this, 112f);
                                    int w_margin_head_end = ScreenUtils.getFitScreenSizeDp2Px(CzVipActivity.this, 14f);
                                    int w_margin_mid = ScreenUtils.getFitScreenSizeDp2Px(CzVipActivity.this, 5f);
                                    // Sums card widths and margins. For example, types 1, 0, 0
                                    // give 14+140 + 5+112 + 5+112+14 = 402 dp in pixels.
                                    int all_width = 0;

                                    for (int i = 0; i < items.size(); i++) {
                                        VipWaresBean.ItemsBean iii = items.get(i);
                                        String width_type = iii.getWidth_type();
                                        final CzVipWaresView ll_vip_wares = new CzVipWaresView(CzVipActivity.this);
                                        LinearLayout.LayoutParams ll_vip_wares_layoutparams;
                                        if ("1".equals(width_type)) {
                                            ll_vip_wares_layoutparams = new LinearLayout.LayoutParams(w_use, LinearLayout.LayoutParams.MATCH_PARENT);
                                            all_width += w_use;
                                        } else {
                                            ll_vip_wares_layoutparams = new LinearLayout.LayoutParams(w_nouse, LinearLayout.LayoutParams.MATCH_PARENT);
                                            all_width += w_nouse;
                                        }
                                        if (i == 0) {
                                            ll_vip_wares_layoutparams.leftMargin = w_margin_head_end;
                                            all_width += w_margin_head_end;
                                        } else {
                                            ll_vip_wares_layoutparams.leftMargin = w_margin_mid;
                                            all_width += w_margin_mid;
                                        }

                                        if (i == items.size() - 1) {
                                            ll_vip_wares_layoutparams.rightMargin = w_margin_head_end;
                                            all_width += w_margin_head_end;
                                        } else {
                                            ll_vip_wares_layoutparams.rightMargin = 0;
                                        }
                                        mLinearVipWaresContainer.addView(ll_vip_wares, ll_vip_wares_layoutparams);

                                        ll_vip_wares.setWaresBean(iii);

                                        // Each card's listener captures its own view, so a click
                                        // selects exactly that card.
                                        ll_vip_wares.setOnClickListener(new CustClickListener() {
                                            @Override
                                            protected void onViewClick(View v) {
                                                // Unselecting the previous card first keeps a single
                                                // card checked.
                                                if(mFrameCurrentSelect!=null)
                                                {
                                                    setWaresItemUnSelect(mFrameCurrentSelect);
                                                }
                                                setWaresItemSelected(ll_vip_wares);
                                                //滑动到居中位置
                                                if(mScrollWares.getWidth()<mLinearVipWaresContainer.getWidth())
                                                {
                                                    // Centers the card when the row overflows. For
                                                    // example, with a 1080 px view, a 420 px card at
                                                    // left 1500 scrolls to 1500 - (1080-420)/2 = 1170.
                                                    mScrollWares.smoothScrollTo(
                                                            ll_vip_wares.getLeft() -
                                                                    (mScrollWares.getWidth() - ll_vip_wares.getWidth()) / 2, 0);
                                                }
                                            }
                                        });
                                    }

                                    final int WARES_CONTAINER_ALL_WIDTH = all_width;

                                    // For example, a 1080 px view with a 900 px row gives 180, so
                                    // a 90 px left margin centers the row; the cast assumes the
                                    // row's parent is a FrameLayout.
                                    int need_padding = mScrollWares.getWidth() - WARES_CONTAINER_ALL_WIDTH;
                                    if (need_padding > 0) {
                                        //总内容宽度比scrollView 窄 ， 将内容居中显示
                                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mLinearVipWaresContainer.getLayoutParams();
                                        layoutParams.leftMargin = (int) (need_padding * 0.5f);
                                        mLinearVipWaresContainer.setLayoutParams(layoutParams);
                                    }

                                    //设置默认选中的套餐
                                    if(mFrameCurrentSelect == null)
                                    {
                                        // The default goes to the first offer whose canbuy is not
                                        // "0", and null counts as buyable. Child i matches item i
                                        // because one card was added per item in order.
                                        if(mLinearVipWaresContainer.getChildCount() > 0)
                                        {
                                            //第一个可购买的选中
                                            for(int i = 0 ; i < items.size() ;i++)
                                            {
                                                if(!"0".equals(items.get(i).getCanbuy()) )
                                                {
                                                    mLinearVipWaresContainer.getChildAt(i).performClick();
                                                    break;
                                                }
                                            }

                                            //都不可购买  ，也给默认选中一个
                                            if(mFrameCurrentSelect == null)
                                            {
                                                // If no card got selected, the first card is picked
                                                // anyway; gotoBuy then shows its buymsg instead of
                                                // paying.
                                                mLinearVipWaresContainer.getChildAt(0).performClick();
                                            }
                                        }
                                    }
                                }
                            });

                            mFrameStartCz.setOnClickListener(mClickListener);
                        }else
                        {
                            RequestFailStausUtil.handlerRequestErrorStatus(CzVipActivity.this, result);
                        }
                    }

                    @Override
                    public void requestFailure(Request request, IOException e) {
                    }
                });
    }

    /**
     * Marks the card checked, records it and refreshes the bottom bar from its bean.
     */
    private void setWaresItemSelected(CzVipWaresView z)
    {
        z.setChecked(true);
        mFrameCurrentSelect = z;

        //恢复底部 按钮 的信息优惠折扣
        resumeBottomBtn(z);
    }

    /**
     * Only ever called just before a new card is selected, so the null lasts only briefly.
     */
    private void setWaresItemUnSelect(CzVipWaresView z)
    {
        z.setChecked(false);
        mFrameCurrentSelect = null;
    }

    @Override
    public void finish() {
        Intent intent = new Intent();
        // The extra carries the last loaded VIP status, not only the result of this visit;
        // setResult must come before super.finish for the caller to receive it.
        intent.putExtra("paysuccess", mBooleanIsVip);
        setResult(Activity.RESULT_OK, intent);
        super.finish();

        if (mHandler != null)
        {
            // Drops anything still queued on mHandler, the handler also passed to the pay float.
            mHandler.removeCallbacksAndMessages(null);
        }

        // The pay-success callback fires only when UserAccountUtil.canUseVip allows it, and is
        // then cleared either way, so it runs at most once and is not kept for a later screen.
        if (UserAccountUtil.canUseVip(this))
        {
            if(CzVipManager.getInstance().getmOnPaySuccess()!=null)
            {
                CzVipManager.getInstance().getmOnPaySuccess().onSuccess();
            }
        }
        if(CzVipManager.getInstance().getmOnPaySuccess()!=null)
        {
            CzVipManager.getInstance().setmOnPaySuccess(null);
        }

    }



    /**
     * One listener is shared by back, customer service, buy and the agreement links.
     */
    private CustClickListener mClickListener = new CustClickListener() {
        @Override
        protected void onViewClick(View v) {
            onPageViewClick(v);
        }
    };

    private void onPageViewClick(View v) {
        // Clicks that mAntiShake.check flags are dropped before dispatch.
        if(mAntiShake.check(v))
            return;
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_kefu) {
            FloatShowManager.getInstance().ShowFC(CzVipActivity.this, new GoWxkfFloat(this));
        } else if (id == R.id.fl_lijikaitong) {
            gotoBuy();
        } else if (id == R.id.tv_huiyuanxieyi || id == R.id.tv_huiyuanxieyi_confirm) {
            try{
                ClickBean clickBean = new ClickBean();
                JSONObject jo_clickConfig = new JSONObject();
                clickBean.setMethod("WebView");
                jo_clickConfig.put("url", "https://app.vipservice.example//miniapp/com/page/vip_fwxy.aspx");
                clickBean.setConfig(jo_clickConfig.toString());
                ClickUtil.click(CzVipActivity.this, clickBean);
            }catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (id == R.id.tv_yonghuxieyi) {
            // The user agreement comes from a bundled asset and uses the WebViewWithoutParams
            // method.
            try{
                ClickBean clickBean = new ClickBean();
                JSONObject jo_clickConfig = new JSONObject();
                clickBean.setMethod("WebViewWithoutParams");
                jo_clickConfig.put("url", "file:///android_asset/yonghuxieyi.html");
                clickBean.setConfig(jo_clickConfig.toString());
                ClickUtil.click(CzVipActivity.this, clickBean);
            }catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The gates run in order: selection, WeChat login, canbuy, agreement confirmation, and only
     * then the pay-type float.
     */
    private void gotoBuy()
    {
        if (mFrameCurrentSelect == null) return;

        if (!SharedPreferencesUtil.getInstance(this).getIsWxLogin()) {
            // Login happens in mFrameFloat. Its result hides and empties the float and refreshes
            // VIP status but does not resume buying, so the user taps buy again.
            FloatShowUtil.showWxLoginFloat(this, mFrameFloat, new IOnWxLoginOrBind() {
                @Override
                public void onBindOrLoginResult(UserAccountBean bean) {
                    mFrameFloat.setVisibility(View.GONE);
                    mFrameFloat.removeAllViews();
                    getUserVipData(null);
                }
            });
            return;
        }

        VipWaresBean.ItemsBean buyVip = mFrameCurrentSelect.getWaresBean();
        if (buyVip == null)
            return;
        // A canbuy of "0" blocks payment and shows the URL-decoded buymsg as a toast when one is
        // present.
        if ("0".equals(buyVip.getCanbuy())) {
            String buymsg = buyVip.getBuymsg();
            if (!TextUtils.isEmpty(buymsg)) {
                ToastUtils.showShortToast(URLDecoder.decode(buymsg));
            }
            return;
        }

        // When confirmation is required and the box is unchecked, onAgree checks the box and calls
        // gotoBuy again, which this time passes this gate.
        if ("1".equals(mStringShow_pay_confirm) && !mImageCheckBox.isChecked() )
        {
            AgreeXieYiFloatView float_agreexieyi = new AgreeXieYiFloatView(CzVipActivity.this);
            float_agreexieyi.setFloatType(AgreeXieYiFloatView.FloatType.FLOAT_TYPE_BUY_VIP,new AgreeXieYiFloatView.IOnAgree(){
                @Override
                public void onAgree() {
                    mImageCheckBox.setChecked(true);
                    gotoBuy();
                }
            });
            FloatShowManager.getInstance().ShowFC(CzVipActivity.this, float_agreexieyi);
        }else
        {
            // The pay float gets the selected offer and mHandler.
            final SelectPayTypeFloatView selectPayTypeFloatView = new SelectPayTypeFloatView(this);
            selectPayTypeFloatView.setConfig(buyVip, mHandler,new SelectPayTypeFloatView.ISelectPayTypeFloatDelegate() {
                @Override
                public void pay_success() {
                    // pay_success first caches VIP as true, then refetches status; the toast and
                    // finish happen only when that refetch returns status 0.
                    SharedPreferencesUtil.getInstance(CzVipActivity.this).setIsVip(true);
                    getUserVipData(new ISuccess() {
                        @Override
                        public void success() {
                            ToastUtils.showShortToast("VIP升级成功，已开启无限畅玩");
                            finish();
                        }
                    });
                }
                @Override
                public void close() {

                }
            });
            FloatShowUtil.ShowFC(mFrameFloat, selectPayTypeFloatView);
        }
    }


    /**
     * Main-looper handler shared with the pay float and emptied in finish.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

}
