package com.lz.localgamefhl.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.lz.localgamefhl.interfac.IOnSoftinputShow;

/**
 * 全屏模式下软键盘遮挡输入框的处理
 * In full-screen pages adjustResize does nothing, so the page's content view is resized by hand
 * to the part of the window the keyboard leaves visible. onShow runs each time the keyboard opens,
 * after the new height is set.
 */
public class SoftHideKeyBoardUtil {

    public static void assistActivity(Activity activity, IOnSoftinputShow iOnSoftinputShow) {
        new SoftHideKeyBoardUtil(activity, iOnSoftinputShow);
    }

    private View mChildOfContent;
    private int usableHeightPrevious;
    private FrameLayout.LayoutParams frameLayoutParams;
    private int contentHeight;
    private boolean isfirst = true;
    private IOnSoftinputShow iOnSoftinputShow;

    private SoftHideKeyBoardUtil(Activity activity, IOnSoftinputShow iOnSoftinputShow) {
        this.iOnSoftinputShow = iOnSoftinputShow;
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The first layout gives the full height the page returns to when the keyboard
                // closes.
                if (isfirst) {
                    contentHeight = mChildOfContent.getHeight();
                    isfirst = false;
                }
                possiblyResizeChildOfContent();
            }
        });
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // More than a quarter of the window hidden counts as the keyboard being open.
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
                mChildOfContent.requestLayout();
                usableHeightPrevious = usableHeightNow;
                if (iOnSoftinputShow != null) {
                    iOnSoftinputShow.onShow();
                }
            } else {
                frameLayoutParams.height = contentHeight;
                mChildOfContent.requestLayout();
                usableHeightPrevious = usableHeightNow;
            }
        }
    }

    /**
     * The bottom of the visible frame, not its height: the page is laid out under the
     * translucent status bar, so it starts at the top of the window.
     */
    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        return r.bottom;
    }
}
