/*
 * Builds a popup, shown and hidden through FloatShowManager, that offers two ways to unlock more
 * levels: watching an ad played by playJlAd, or opening the VIP purchase. Both choices hide the
 * popup first and then report to the caller's IOnBtnClick, 1 after a finished ad and 0 for VIP.
 * The close button and a tap on fl_root only hide it. A flag held by the ad listener keeps ad
 * requests from overlapping, and a successful ad is also reported through GameActionUpLoadUtil.
 */
package com.lz.localgamefhl.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lz.localgamefhl.R;
import com.lz.localgamefhl.bean.Config;
import com.lz.localgamefhl.interfac.IOnBtnClick;
import com.lz.localgamefhl.utils.FloatShowManager;
import com.lz.localgamefhl.utils.HTTPUtils.GameActionUpLoadUtil;
import com.lz.localgamefhl.utils.TiLiUtil;
import com.lz.localgamefhl.utils.ToastUtils;
import com.lz.lzadutis.bean.AdErrorBean;
import com.lz.lzadutis.bean.AdShowBean;
import com.lz.lzadutis.bean.AdSuccessBean;
import com.lz.lzadutis.utils.AdUtils.AdPlayUtil;

/***
 * FloatShowManager
 * 解锁关卡弹窗（闯关、诗词寻错）
 * 回调 onClick(1)：看完激励视频，调用方去联网添加解锁关卡数；onClick(0)：调用方打开VIP充值页面。
 * Closing it reports nothing.
 */
public class UnlockLevelCntFloat extends FitSizeFrameLayout {

    private IOnBtnClick onBtnClick;

    public UnlockLevelCntFloat(Context context, IOnBtnClick onBtnClick) {
        // Passes no attributes to the superclass, so the popup is built only in code.
        super(context, null, 0);
        this.onBtnClick = onBtnClick;
        initView(context);
    }

    private void initView(final Context context) {
        // Turning off child clipping lets content draw beyond this layout's bounds.
        setClipChildren(false);
        View contentView = View.inflate(context, R.layout.view_unlock_level_cnt_float, null);
        addView(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // The number of levels one ad unlocks is the "ad_unlock_cnt" default, the same count
        // that addUnlockLevels sends.
        TextView tvUnlockCnt = contentView.findViewById(R.id.tv_unlock_cnt);
        tvUnlockCnt.setText("看视频解锁" + TiLiUtil.getDefaultTiliCnt(Config.AD_UNLOCK_CNT) + "关");

        final View viewClose = contentView.findViewById(R.id.view_close);
        viewClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hiding goes through the manager rather than removing the view directly.
                FloatShowManager.getInstance().HideFC(UnlockLevelCntFloat.this);
            }
        });
        contentView.findViewById(R.id.fl_root).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on fl_root reuses the close button's path.
                viewClose.performClick();
            }
        });

        //开通VIP
        contentView.findViewById(R.id.fl_czvip).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is hidden before the caller gets 0; a null onBtnClick only hides it.
                viewClose.performClick();
                if (onBtnClick != null) {
                    onBtnClick.onClick(0);
                }
            }
        });

        //看视频解锁
        contentView.findViewById(R.id.fl_see_ad).setOnClickListener(new OnClickListener() {
            // Blocks a second ad while one is pending; success and failure both reset it.
            boolean isShowAd = false;

            @Override
            public void onClick(View v) {
                // While an ad is pending, further taps are ignored.
                if (isShowAd) {
                    return;
                }
                isShowAd = true;
                // The cast requires the constructor's context to be an Activity, or this throws
                // ClassCastException.
                AdPlayUtil.getInstance(context).playJlAd((Activity) context, new AdPlayUtil.AdPlayStatus() {
                    @Override
                    public void playSuccess(AdSuccessBean adSuccessBean) {
                        // Order: hide, report 1, clear the flag, then upload the ad action tagged
                        // "unlock_level_cnt", but only when a success bean came back.
                        viewClose.performClick();
                        if (onBtnClick != null) {
                            onBtnClick.onClick(1);
                        }
                        isShowAd = false;
                        if (adSuccessBean != null) {
                            GameActionUpLoadUtil.submitAdAction(context, "unlock_level_cnt", adSuccessBean.getType(), adSuccessBean.getCodeid(), adSuccessBean.getClickCnt());
                        }
                    }

                    @Override
                    public void playFailed(AdErrorBean adErrorBean) {
                        isShowAd = false;
                        // A toast appears only for a non-null error whose code is not -1. The flag
                        // is cleared either way, so the button works again.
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
    }
}
