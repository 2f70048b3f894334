package com.lz.localgamefhl.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lz.localgamefhl.activity.IndexActivity;

/**
 * 主界面页面切换
 */
public class PageUtils {

    /**
     * Switches IndexActivity to the tab tabId (one of IndexActivity.MENU_*); for the FHK tab a
     * non-empty tagId (a decimal integer) picks its sub-page. The intent goes to the running
     * IndexActivity's onNewIntent; the screens above it are closed.
     */
    public static void selectPage(Context context, String tabId, String tagId) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, IndexActivity.class);
        intent.putExtra("type", "menu");
        intent.putExtra("tabid", tabId);
        intent.putExtra("tagid", tagId);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
