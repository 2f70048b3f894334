/*
 * Updates the size and margins of a view inside a LinearLayout, FrameLayout or RelativeLayout
 * parent. The three methods differ only in the LayoutParams subclass they cast to; each edits the
 * view's existing params in place and sets them back so the change is applied.
 */
package com.lz.localgamefhl.utils;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class LayoutParamsUtil {
    /**
     * Passing this, or any value below 0, as width or height keeps the current size; because
     * MATCH_PARENT is -1 and WRAP_CONTENT is -2, neither can be set through these methods.
     */
    public static final int ORIGINNAL_SIZE = -1;
    /**
     * 设置LinearLayout
     * leftMargin topMargin rightMargin bottomMargin
     */
    public static void setLinearLayoutParams(View view, int width, int height, int[] margin){
        if (view == null)
            return;
        // The cast requires the view's params to be LinearLayout.LayoutParams; any other type
        // throws ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view
                .getLayoutParams();
        if (width > -1) {
            layoutParams.width = width;
        }
        if (height > -1) {
            layoutParams.height = height;
        }
        // Margins apply in the order left, top, right, bottom and only as far as the array
        // reaches; for example {8, 16} sets left 8 and top 16 and leaves right and bottom as they
        // were.
        if (margin != null) {
            if (margin.length > 0)
                layoutParams.leftMargin = margin[0];
            if (margin.length > 1)
                layoutParams.topMargin = margin[1];
            if (margin.length > 2)
                layoutParams.rightMargin = margin[2];
            if (margin.length > 3)
                layoutParams.bottomMargin = margin[3];
        }
        // Setting the params back is what makes the view request a new layout with the edited
        // values.
        view.setLayoutParams(layoutParams);
    }
    /**
     * 设置FrameLayout
     * leftMargin topMargin rightMargin bottomMargin
     */
    public static void setFrameLayoutParams(View view, int width, int height, int[] margin) {
        if (view == null) return;
        // The view's params must be FrameLayout.LayoutParams, or the cast throws.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        if (width > -1) {
            layoutParams.width = width;
        }
        if (height > -1) {
            layoutParams.height = height;
        }
        if (margin != null) {
            if (margin.length > 0)
                layoutParams.leftMargin = margin[0];
            if (margin.length > 1)
                layoutParams.topMargin = margin[1];
            if (margin.length > 2)
                layoutParams.rightMargin = margin[2];
            if (margin.length > 3)
                layoutParams.bottomMargin = margin[3];
        }
        view.setLayoutParams(layoutParams);
    }
    /**
     * 设置RelativeLayout
     * leftMargin topMargin rightMargin bottomMargin
     */
    public static void setRelativeLayoutParams(View view, int width, int  height, int[] margin) {
        if (view == null) return;
        // The view's params must be RelativeLayout.LayoutParams; its layout rules are untouched,
        // and only size and margins change.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        if (width > -1) {
            layoutParams.width = width;
        }

        if (height > -1) {
            layoutParams.height = height;
        }
        if (margin != null) {
            if (margin.length > 0)
                layoutParams.leftMargin = margin[0];
            if (margin.length > 1)
                layoutParams.topMargin = margin[1];
            if (margin.length > 2)
                layoutParams.rightMargin = margin[2];
            if (margin.length > 3)
                layoutParams.bottomMargin = margin[3];
        }
        view.setLayoutParams(layoutParams);
    }
}
