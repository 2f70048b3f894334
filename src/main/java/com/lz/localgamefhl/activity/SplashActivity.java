/*
 * Shows a splash screen while an opening ad plays into a container sized to the full screen width
 * and to the screen height plus the status bar height. Whether the ad succeeds or fails, the
 * splash layout fades out with an animation and the activity finishes when the animation ends. On
 * success the ad's code id, type and click count are also reported through GameActionUpLoadUtil
 * under the "kp2" key. Nothing happens when the ad is shown.
 */
package com.lz.localgamefhl.activity;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lz.localgamefhl.R;
import com.lz.localgamefhl.utils.HTTPUtils.GameActionUpLoadUtil;
import com.lz.localgamefhl.utils.ScreenUtils;
import com.lz.localgamefhl.utils.StatusBarUtil.StatusBarUtils;
import com.lz.lzadutis.bean.AdErrorBean;
import com.lz.lzadutis.bean.AdShowBean;
import com.lz.lzadutis.bean.AdSuccessBean;
import com.lz.lzadutis.utils.AdUtils.AdPlayUtil;

public class SplashActivity extends BaseActivity {
    private FrameLayout mFrameLayoutSplashAdContainer;
    private int mIntScreenWidth;
    private int mIntKpAdHeight;
    private LinearLayout mLinearSplash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ScreenUtils.hideSystemUI(this);
        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarFontColor(this, true);
        mIntScreenWidth = ScreenUtils.getScreenWidth(this);
        // The status bar height is added because the status bar is translucent, so the ad covers
        // the area under it too.
        mIntKpAdHeight = ScreenUtils.getScreenHeight(this) + StatusBarUtils.getStatusBarHeight(this);
        mFrameLayoutSplashAdContainer = findViewById(R.id.splash_container);
        mLinearSplash = findViewById(R.id.ll_splashad);
        AdPlayUtil.getInstance(this).playKpAd(this, mFrameLayoutSplashAdContainer,
                mIntScreenWidth, mIntKpAdHeight, new AdPlayUtil.AdPlayStatus() {
                    @Override
                    public void playSuccess(AdSuccessBean adSuccessBean) {
                        hideSpalshAd();
                        // The splash is dismissed before the null check, so a success with no bean
                        // still closes the screen but sends no report.
                        if (adSuccessBean!=null) {
                            String codeid = adSuccessBean.getCodeid();
                            String type = adSuccessBean.getType();
                            int clickCnt = adSuccessBean.getClickCnt();
                            GameActionUpLoadUtil.submitAdAction(SplashActivity.this,"kp2",type,codeid,clickCnt);
                        }
                    }

                    @Override
                    public void playFailed(AdErrorBean adErrorBean) {
                        hideSpalshAd();
                    }

                    @Override
                    public void playShow(AdShowBean adShowBean) {

                    }
                });
    }

    /**
     * Shared by both ad outcomes; the cleanup and finish wait for the splash_out animation to end,
     * so the fade is seen before the activity closes.
     */
    private void hideSpalshAd() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.splash_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mLinearSplash.setVisibility(View.GONE);
                if (mFrameLayoutSplashAdContainer != null) {
                    // Removing the ad views before finishing releases the ad content held by the
                    // container.
                    mFrameLayoutSplashAdContainer.removeAllViews();
                }
                finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mLinearSplash.startAnimation(animation);
    }

    @Override
    public void finish() {
        // Passing 0 for both animations requests no window transition when the splash closes.
        overridePendingTransition(0, 0);
        super.finish();
    }
}
