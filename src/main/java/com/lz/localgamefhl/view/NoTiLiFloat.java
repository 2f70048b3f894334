/*
 * A floating panel for a tili scene that offers a CzVip payment page and, in the ad layout, a
 * rewarded ad. TiLiUtil.checkFloatType picks one of two layouts for the scene once, at
 * construction. Both layouts close through view_close and FloatShowManager, and a successful
 * payment or a finished ad closes the panel and then calls the ISuccess callback. The ad path also
 * records the reward in TiLiUtil for the scene and reports the ad to GameActionUpLoadUtil.
 */
package com.lz.localgamefhl.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lz.localgamefhl.R;
import com.lz.localgamefhl.interfac.IOnPaySuccess;
import com.lz.localgamefhl.interfac.ISuccess;
import com.lz.localgamefhl.utils.CzVipManager;
import com.lz.localgamefhl.utils.FloatShowManager;
import com.lz.localgamefhl.utils.HTTPUtils.GameActionUpLoadUtil;
import com.lz.localgamefhl.utils.TiLiUtil;
import com.lz.localgamefhl.utils.ToastUtils;
import com.lz.lzadutis.bean.AdErrorBean;
import com.lz.lzadutis.bean.AdShowBean;
import com.lz.lzadutis.bean.AdSuccessBean;
import com.lz.lzadutis.utils.AdUtils.AdPlayUtil;

public class NoTiLiFloat extends FitSizeFrameLayout {

    /**
     * Called after a successful payment or a played ad; may be null.
     */
    private ISuccess iSuccess;
    /**
     * Scene key passed to every TiLiUtil and upload call. It is set before initView, which reads
     * it.
     */
    private String mStringTiLiScene;

    public NoTiLiFloat(Context context, String stringTiliScene, ISuccess iSuccess) {
        this(context, null, stringTiliScene, iSuccess);
    }

    public NoTiLiFloat(Context context, AttributeSet attrs, String stringTiliScene, ISuccess iSuccess) {
        this(context, attrs, 0, stringTiliScene, iSuccess);
    }

    public NoTiLiFloat(Context context, AttributeSet attrs, int defStyleAttr, String stringTiliScene, ISuccess iSuccess) {
        super(context, attrs, defStyleAttr);
        this.mStringTiLiScene = stringTiliScene;
        this.iSuccess = iSuccess;
        initView(context);
    }

    private void initView(final Context context) {
        setClipChildren(false);
        // The layout is chosen once, here. The VIP type gets the payment-only layout and every
        // other type gets the ad layout.
        TiLiUtil.TiliFloatType floatType = TiLiUtil.checkFloatType(context, mStringTiLiScene);
        if (floatType == TiLiUtil.TiliFloatType.VIP) {
            showVipTiLiFloat(context);
        } else {
            showAdTiLiFloat(context);
        }
    }

    private void showAdTiLiFloat(final Context context) {
        View inflate = View.inflate(context, R.layout.view_ad_notili_float, null);
        addView(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        final View viewClose = inflate.findViewById(R.id.view_close);
        viewClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                FloatShowManager.getInstance().HideFC(NoTiLiFloat.this);
            }
        });

        inflate.findViewById(R.id.fl_root).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击根背景，触发关闭
                viewClose.performClick();
            }
        });

        // 创建vip响应容器点击事件
        inflate.findViewById(R.id.fl_czvip).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // On payment success the panel is hidden first and the callback runs after.
                CzVipManager.getInstance().openCzVipPage(new IOnPaySuccess() {
                    @Override
                    public void onSuccess() {
                        viewClose.performClick();
                        // 执行回调
                        if (iSuccess != null) {
                            iSuccess.success();
                        }
                    }
                });
            }
        });
        inflate.findViewById(R.id.fl_see_ad).setOnClickListener(new OnClickListener() {

            // Per-button guard that stops a second tap from starting another ad while one is
            // playing. It is cleared in both playSuccess and playFailed.
            private boolean isShowAd = false;
            @Override
            public void onClick(View view) {
                if (isShowAd) {
                    return;
                }
                // The context is cast to Activity for playJlAd, so this panel must be built with
                // an Activity context or the tap throws ClassCastException.
                isShowAd = true;
                // 看广告获得体力
                AdPlayUtil.getInstance(context).playJlAd((Activity) context, new AdPlayUtil.AdPlayStatus() {
                    // On success, the ad count and recovered tili for the scene are recorded
                    // first. Then the panel closes, the callback runs and the guard is cleared.
                    @Override
                    public void playSuccess(AdSuccessBean adSuccessBean) {
                        // 播放成功
                        // 添加广告次数
                        TiLiUtil.addAdTimes(context, mStringTiLiScene);

                        // 添加恢复体力
                        TiLiUtil.addRecoverTili(context, mStringTiLiScene);

                        viewClose.performClick();
                        // 执行回调
                        if (iSuccess != null) {
                            iSuccess.success();
                        }

                        isShowAd = false;
                        // The upload is skipped when no AdSuccessBean arrives, though the reward
                        // above has still been granted.
                        if (adSuccessBean != null) {
                            String codeid = adSuccessBean.getCodeid();
                            String type = adSuccessBean.getType();
                            int clickCnt = adSuccessBean.getClickCnt();
                            GameActionUpLoadUtil.submitAdAction(context, mStringTiLiScene, type, codeid,clickCnt);

                        }

                    }

                    @Override
                    public void playFailed(AdErrorBean adErrorBean) {
                        // The guard is cleared so the button works again. Only a non-null error
                        // whose code is not -1 shows the toast; a null bean or code -1 fails
                        // silently.
                        isShowAd = false;
                        // 播放失败
                        if (adErrorBean != null && adErrorBean.getErrorCode() != -1) {
                            ToastUtils.showShortToast("广告加载失败");
                        }
                    }

                    @Override
                    public void playShow(AdShowBean adShowBean) {
                    }
                });
            }
        });

        TextView tvTiliCnt1 = (TextView) inflate.findViewById(R.id.tv_get_tili_cnt1);
        TextView tvTiliCnt2 = (TextView) inflate.findViewById(R.id.tv_get_tili_cnt2);
        // Both labels show the same per-scene amount with a plus sign, so 5 becomes +5.
        int recoverTiliCnt = TiLiUtil.getRecoverTiliCnt(mStringTiLiScene);
        tvTiliCnt1.setText("+" + recoverTiliCnt);
        tvTiliCnt2.setText("+" + recoverTiliCnt);

    }

    /**
     * Payment-only layout: only close, root and payment clicks are wired, with no ad button and no
     * count labels.
     */
    private void showVipTiLiFloat(final Context context) {
        View inflate = View.inflate(context, R.layout.view_vip_notili_float, null);
        addView(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        final View viewClose = inflate.findViewById(R.id.view_close);
        viewClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                FloatShowManager.getInstance().HideFC(NoTiLiFloat.this);
            }
        });

        inflate.findViewById(R.id.fl_root).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击根背景，触发关闭
                viewClose.performClick();
            }
        });

        inflate.findViewById(R.id.fl_czvip).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CzVipManager.getInstance().openCzVipPage(new IOnPaySuccess() {
                    @Override
                    public void onSuccess() {
                        viewClose.performClick();
                        if (iSuccess != null) {
                            iSuccess.success();
                        }
                    }
                });
            }
        });

    }

}
