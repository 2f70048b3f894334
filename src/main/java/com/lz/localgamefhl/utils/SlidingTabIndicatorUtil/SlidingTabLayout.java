package com.lz.localgamefhl.utils.SlidingTabIndicatorUtil;

/**
 * Holds the colour interface that SlidingTabStrip draws with.
 */
public class SlidingTabLayout {

    /**
     * 自定义tab指示器和分割线的颜色
     */
    public interface TabColorizer {

        int getIndicatorColor(int position);

        int getDividerColor(int position);
    }
}
