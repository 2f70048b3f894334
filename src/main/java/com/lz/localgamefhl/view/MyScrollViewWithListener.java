/*
 * A ScrollView that reports its vertical scroll offset to one optional listener each time the
 * scroll position changes.
 */
package com.lz.localgamefhl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MyScrollViewWithListener extends ScrollView {
    /**
     * Last vertical offset seen by onScrollChanged.
     */
    private int scrollY;
    private OnScrollListener onScrollListener;
    public MyScrollViewWithListener(Context context) {
        super(context);
    }

    public MyScrollViewWithListener(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollViewWithListener(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int computeVerticalScrollRange() {
        return super.computeVerticalScrollRange();
    }


    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // getScrollY is read after super has run, so it equals t. A horizontal-only change also
        // triggers a call, carrying an unchanged value.
        scrollY = getScrollY();
        if (onScrollListener != null) {
            onScrollListener.onScroll(scrollY);
        }
    }

    /**
     * Only one listener is kept. A new one replaces the old, and null stops the callbacks.
     */
    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }


    public interface OnScrollListener {
        void onScroll(int scrollY);
    }
}
