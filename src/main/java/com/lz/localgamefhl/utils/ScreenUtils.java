package com.lz.localgamefhl.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

/**
 * 屏幕尺寸工具
 * "Fit screen" sizes scale with the screen width against a 375 dp design width: on a screen
 * 1080 px wide, 10 design dp become 10 * 1080 / 375 = 28 px. Design pixels are design dp at the
 * device density (what XML dimensions give after inflation), so they scale the same way.
 */
public class ScreenUtils {

    private static final float DESIGN_WIDTH_DP = 375.0f;

    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 设计稿dp转为适配屏幕宽度的px
     */
    public static int getFitScreenSizeDp2Px(Context context, float dp) {
        return (int) (dp * getScreenWidth(context) / DESIGN_WIDTH_DP);
    }

    /**
     * 设计稿px（设计dp乘以屏幕密度）转为适配屏幕宽度的px
     */
    public static int getFitScreenSizePx2Px(Context context, float px) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (px / density * getScreenWidth(context) / DESIGN_WIDTH_DP);
    }

    /**
     * The inverse of getFitScreenSizePx2Px: screen px back to design px.
     */
    public static int getPxFromFitScreenSizePx(Context context, int px) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (px * DESIGN_WIDTH_DP * density / getScreenWidth(context));
    }

    /**
     * 隐藏状态栏
     * Lays the page out full screen under the status bar and hides the navigation bar; it comes
     * back on a swipe and hides again by itself. Flags already set on the decor view are kept.
     */
    public static void hideSystemUI(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public static boolean isPad(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
