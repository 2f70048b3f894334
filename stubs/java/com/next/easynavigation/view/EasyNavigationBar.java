// Stand-in for com.next.easynavigation.view.EasyNavigationBar of EasyNavigation (Vincent7Wong), which
// no registry serves. Only the members the app calls. It hosts the tab fragments in a ViewPager
// and keeps an empty strip of navigationHeight px at the bottom, over which the app lays its own
// menu; tab titles and icons are not drawn.
package com.next.easynavigation.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class EasyNavigationBar extends LinearLayout {

    private NavigationViewPager mViewPager;
    private View mNavigationLayout;

    private List<Fragment> fragmentList = new ArrayList<>();
    private FragmentManager fragmentManager;
    private int navigationHeight;
    private int navigationBackground;
    private int mCurrentPosition;

    public EasyNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mViewPager = new NavigationViewPager(context);
        // FragmentPagerAdapter tags its fragments with the pager's id, so the pager needs one.
        mViewPager.setId(View.generateViewId());
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        mNavigationLayout = new View(context);
        addView(mNavigationLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mCurrentPosition = position;
            }
        });
    }

    // Titles, icons, text and line settings only shape the library's own tab strip, which is not
    // drawn here; they are accepted and dropped.

    public EasyNavigationBar titleItems(String[] titleItems) {
        return this;
    }

    public EasyNavigationBar normalIconItems(int[] normalIconItems) {
        return this;
    }

    public EasyNavigationBar selectIconItems(int[] selectIconItems) {
        return this;
    }

    public EasyNavigationBar scaleType(ImageView.ScaleType scaleType) {
        return this;
    }

    public EasyNavigationBar setTabContentRule(int tabContentRule) {
        return this;
    }

    public EasyNavigationBar tabTextSize(int tabTextSize) {
        return this;
    }

    public EasyNavigationBar iconSize(int iconSize) {
        return this;
    }

    public EasyNavigationBar setSelectIconSize(int selectIconSize) {
        return this;
    }

    public EasyNavigationBar setTabContentBottomMargin(int tabContentBottomMargin) {
        return this;
    }

    public EasyNavigationBar normalTextColor(int normalTextColor) {
        return this;
    }

    public EasyNavigationBar selectTextColor(int selectTextColor) {
        return this;
    }

    public EasyNavigationBar lineColor(int lineColor) {
        return this;
    }

    /**
     * Height of the bottom strip, in px (the caller has already converted it).
     */
    public EasyNavigationBar navigationHeight(int navigationHeight) {
        this.navigationHeight = navigationHeight;
        return this;
    }

    public EasyNavigationBar navigationBackground(int navigationBackground) {
        this.navigationBackground = navigationBackground;
        return this;
    }

    /**
     * false stops the pages from being swiped; they change only through selectTab.
     */
    public EasyNavigationBar canScroll(boolean canScroll) {
        mViewPager.canScroll = canScroll;
        return this;
    }

    /**
     * Only the library's own tab clicks would use this; selectTab is told each time.
     */
    public EasyNavigationBar smoothScroll(boolean smoothScroll) {
        return this;
    }

    public EasyNavigationBar fragmentList(List<Fragment> fragmentList) {
        this.fragmentList = fragmentList;
        return this;
    }

    public EasyNavigationBar fragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    public EasyNavigationBar build() {
        LayoutParams params = (LayoutParams) mNavigationLayout.getLayoutParams();
        params.height = navigationHeight;
        mNavigationLayout.setLayoutParams(params);
        mNavigationLayout.setBackgroundColor(navigationBackground);

        // Every tab page is kept alive, so switching tabs does not rebuild them.
        mViewPager.setOffscreenPageLimit(Math.max(1, fragmentList.size() - 1));
        mViewPager.setAdapter(new FragmentPagerAdapter(fragmentManager) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }
        });
        mViewPager.setCurrentItem(mCurrentPosition, false);
        return this;
    }

    public void selectTab(int position, boolean smoothScroll) {
        mCurrentPosition = position;
        mViewPager.setCurrentItem(position, smoothScroll);
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    /**
     * A ViewPager whose swiping can be switched off.
     */
    private static class NavigationViewPager extends ViewPager {
        private boolean canScroll = true;

        NavigationViewPager(Context context) {
            super(context);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            return canScroll && super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            return canScroll && super.onTouchEvent(ev);
        }
    }
}
