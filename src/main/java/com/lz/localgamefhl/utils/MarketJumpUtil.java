package com.lz.localgamefhl.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * 跳转应用市场
 */
public class MarketJumpUtil {

    /**
     * Opens the market's detail page of packageName in whatever market app handles it. Throws
     * ActivityNotFoundException when no market app is installed; callers catch it.
     */
    public static void jumpMarketByBrand(Activity activity, String packageName) {
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
