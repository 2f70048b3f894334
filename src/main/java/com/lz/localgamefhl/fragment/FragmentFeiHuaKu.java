/*
 * Hosts a four-page ViewPager of word-list fragments under a row of four clickable titles, and
 * keeps the title row in step with the selected page. Pages are built lazily: initView only looks
 * up views, and the first onPageVisible call creates the child fragments, adapter, page listener
 * and title click handlers through startInitPages. The shared fragments list holds the pages in
 * the order DanZi, ZhuTi, ZuHe, ChaoJi, which is not the order the title fields are declared in. A
 * page index set through setmIntWillSelctPage is applied and cleared on the next visibility event.
 */
package com.lz.localgamefhl.fragment;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lz.localgamefhl.R;
import com.lz.localgamefhl.interfac.CustClickListener;
import com.lz.localgamefhl.view.FitSizeTextView;

import java.util.ArrayList;

/**
 * 飞花令fragment
 */
public class FragmentFeiHuaKu extends BaseLazyFragment {

    /**
     * Each of the four title groups has a clickable container, an indicator view, a text label and
     * an icon; setTitleStatus shows the indicator and icon of the selected group only.
     */
    private RelativeLayout mRelativeDanZiTitle;
    private View mViewDanZiIndicator;
    private FitSizeTextView mTextDanZiTitle;
    private ImageView mImageDanZiIcon;
    private RelativeLayout mRelativeZuHeTitle;
    private View mViewZuHeIndicator;
    private FitSizeTextView mTextZuHeTitle;
    private ImageView mImageZuHeIcon;
    private RelativeLayout mRelativeZhuTiTitle;
    private View mViewZhuTiIndicator;
    private FitSizeTextView mTextZhuTiTitle;
    private ImageView mImageZhuTiIcon;
    private RelativeLayout mRelativeChaoJiTitle;
    private View mViewChaoJiIndicator;
    private FitSizeTextView mTextChaoJiTitle;
    private ImageView mImageChaoJiIcon;

    private ViewPager mViewpager;

    private FragmentFhk_DanZi mFragmentDanZi;
    private FragmentFhk_ZuHe mFragmentZuHe;
    private FragmentFhk_ZhuTi mFragmentZhuTi;
    private FragmentFhk_ChaoJi mFragmentChaoJi;

    /**
     * One listener is shared by all four title containers; onPageViewClick tells them apart by
     * view id.
     */
    private CustClickListener mClickListener = new CustClickListener() {
        @Override
        protected void onViewClick(View v) {
            onPageViewClick(v);
        }
    };

    /**
     * Child pages in adapter order. MyPagerAdapter holds a reference to this same list, so its
     * size is the page count.
     */
    private ArrayList<BaseFragmentFhkInner> fragments;
    private boolean mBooleanIsFirstVisible;//页面是否是第一次显示，如果是，则做初始化操作。

    /**
     * May be called before the pages exist; the value is read only in onPageVisible and
     * startInitPages, and both ignore it unless it is between 0 and fragments.size() - 1.
     */
    public void setmIntWillSelctPage(int mIntWillSelctPage) {
        this.mIntWillSelctPage = mIntWillSelctPage;
    }

    private int mIntWillSelctPage = -1;//指定要滚动到哪个页面，-1表示不指定

    /**
     * Created once per instance, so the list is not reset when initView runs again for a new view,
     * and startInitPages reuses the same four pages.
     */
    public FragmentFeiHuaKu() {
        fragments = new ArrayList<>();
    }

    @Override
    protected int onLayoutRes() {
        return R.layout.fragment_fhk;
    }

    @Override
    protected void initView(View view) {
        // Set on every view creation, so the next onPageVisible rebuilds the adapter, listeners
        // and title styling for the new views.
        mBooleanIsFirstVisible = true;

        mRelativeDanZiTitle = view.findViewById(R.id.rl_danzi_title);
        mViewDanZiIndicator = view.findViewById(R.id.view_danzi_indicator);
        mTextDanZiTitle = view.findViewById(R.id.tv_danzi_title);
        mImageDanZiIcon = view.findViewById(R.id.view_danzi_icon);

        mRelativeZuHeTitle = view.findViewById(R.id.rl_zuhe_title);
        mViewZuHeIndicator = view.findViewById(R.id.view_zuhe_indicator);
        mTextZuHeTitle = view.findViewById(R.id.tv_zuhe_title);
        mImageZuHeIcon = view.findViewById(R.id.view_zuhe_icon);

        mRelativeZhuTiTitle = view.findViewById(R.id.rl_zhuti_title);
        mViewZhuTiIndicator = view.findViewById(R.id.view_zhuti_indicator);
        mTextZhuTiTitle = view.findViewById(R.id.tv_zhuti_title);
        mImageZhuTiIcon = view.findViewById(R.id.view_zhuti_icon);

        mRelativeChaoJiTitle = view.findViewById(R.id.rl_chaoji_title);
        mViewChaoJiIndicator = view.findViewById(R.id.view_chaoji_indicator);
        mTextChaoJiTitle = view.findViewById(R.id.tv_chaoji_title);
        mImageChaoJiIcon = view.findViewById(R.id.view_chaoji_icon);

        mViewpager = view.findViewById(R.id.viewpager);
    }

    @Override
    protected void onPageVisible() {
        // Runs on every visibility event, before any page setup, whenever the host activity allows
        // a version check.
        if (mActivity.isCanVercheck()) {
            mActivity.versionCheck();
        }
        if (mBooleanIsFirstVisible) {
            mBooleanIsFirstVisible = false;
            startInitPages();
        } else {
            // On later visits the pages already exist. The current child is told again that it is
            // visible, unless its index is out of range or the host activity reports that it is
            // stopped.
            int currentItem = mViewpager.getCurrentItem();
            if (currentItem < fragments.size() && mActivity != null && !mActivity.ismBooleanPageStop()) {
                fragments.get(currentItem).setUserVisibleHint(true);
            }
        }
        // Handles a page request set after the first setup and resets it to -1, so each request
        // fires once. Example: setmIntWillSelctPage(3) followed by a visibility event selects
        // ChaoJi and highlights its title. On the first visit startInitPages has already consumed
        // the request, so this check sees -1.
        if (mIntWillSelctPage >= 0 && mIntWillSelctPage < fragments.size()) {
            mViewpager.setCurrentItem(mIntWillSelctPage);
            setTitleStatus(mIntWillSelctPage);
            mIntWillSelctPage = -1;
        }
    }

    /**
     * The list must be filled before the adapter and the offscreen limit read its size, and the
     * title views found in initView must exist before they are styled.
     */
    private void startInitPages() {
        if (fragments.isEmpty()) {
            mFragmentDanZi = new FragmentFhk_DanZi();
            mFragmentZuHe = new FragmentFhk_ZuHe();
            mFragmentZhuTi = new FragmentFhk_ZhuTi();
            mFragmentChaoJi = new FragmentFhk_ChaoJi();

            // The pages are added in a different order from their construction: ZhuTi goes to
            // index 1 and ZuHe to index 2. This matches the cases in setTitleStatus and
            // onPageViewClick.
            fragments.add(mFragmentDanZi);
            fragments.add(mFragmentZhuTi);
            fragments.add(mFragmentZuHe);
            fragments.add(mFragmentChaoJi);
        }

        FragmentManager fm = getChildFragmentManager();
        // The title strings only feed getPageTitle; the page count comes from the list.
        MyPagerAdapter adapter = new MyPagerAdapter(fm, new String[]{"1", "2", "3", "4"}, fragments);
        mViewpager.setAdapter(adapter);
        // With four pages the limit is 3, so every page stays attached alongside the current one.
        mViewpager.setOffscreenPageLimit(fragments.size() - 1);

        ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Covers swipes and the setCurrentItem calls in onPageViewClick, which is why the
                // click handler never styles the titles itself.
                setTitleStatus(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        mViewpager.addOnPageChangeListener(mOnPageChangeListener);

        if (mIntWillSelctPage >= 0 && mIntWillSelctPage < fragments.size()) {
            mViewpager.setCurrentItem(mIntWillSelctPage);
            setTitleStatus(mIntWillSelctPage);
            mIntWillSelctPage = -1;
        } else {
            // Without a valid pending index, the pager starts on page 0 with the DanZi title
            // highlighted.
            mViewpager.setCurrentItem(0);
            setTitleStatus(0);
        }

        // Click handlers are attached only after the adapter is set, because onPageViewClick
        // drives the pager.
        mRelativeDanZiTitle.setOnClickListener(mClickListener);
        mRelativeZuHeTitle.setOnClickListener(mClickListener);
        mRelativeZhuTiTitle.setOnClickListener(mClickListener);
        mRelativeChaoJiTitle.setOnClickListener(mClickListener);
    }

    /**
     * Resets all four titles to 20dip, the normal colour, regular weight, and a hidden indicator
     * and icon. It then gives the title at position 23dip, the selected colour, bold text and a
     * visible indicator and icon. A position outside 0 to 3 leaves every title unselected.
     */
    private void setTitleStatus(int position) {
        mTextDanZiTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        mTextZuHeTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        mTextZhuTiTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        mTextChaoJiTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);

        int colorNor = Color.parseColor("#1a1817");
        int colorSel = Color.parseColor("#a51804");

        mTextDanZiTitle.setTextColor(colorNor);
        mTextZuHeTitle.setTextColor(colorNor);
        mTextZhuTiTitle.setTextColor(colorNor);
        mTextChaoJiTitle.setTextColor(colorNor);

        mTextDanZiTitle.getPaint().setFakeBoldText(false);
        mTextZuHeTitle.getPaint().setFakeBoldText(false);
        mTextZhuTiTitle.getPaint().setFakeBoldText(false);
        mTextChaoJiTitle.getPaint().setFakeBoldText(false);

        mViewDanZiIndicator.setVisibility(View.GONE);
        mViewZuHeIndicator.setVisibility(View.GONE);
        mViewZhuTiIndicator.setVisibility(View.GONE);
        mViewChaoJiIndicator.setVisibility(View.GONE);

        mImageDanZiIcon.setVisibility(View.GONE);
        mImageZuHeIcon.setVisibility(View.GONE);
        mImageZhuTiIcon.setVisibility(View.GONE);
        mImageChaoJiIcon.setVisibility(View.GONE);

        switch (position) {
            case 0:
                mTextDanZiTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23);
                mTextDanZiTitle.setTextColor(colorSel);
                mTextDanZiTitle.getPaint().setFakeBoldText(true);
                mViewDanZiIndicator.setVisibility(View.VISIBLE);
                mImageDanZiIcon.setVisibility(View.VISIBLE);
                break;
            case 1:
                mTextZhuTiTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23);
                mTextZhuTiTitle.setTextColor(colorSel);
                mTextZhuTiTitle.getPaint().setFakeBoldText(true);
                mViewZhuTiIndicator.setVisibility(View.VISIBLE);
                mImageZhuTiIcon.setVisibility(View.VISIBLE);
                break;
            case 2:
                mTextZuHeTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23);
                mTextZuHeTitle.setTextColor(colorSel);
                mTextZuHeTitle.getPaint().setFakeBoldText(true);
                mViewZuHeIndicator.setVisibility(View.VISIBLE);
                mImageZuHeIcon.setVisibility(View.VISIBLE);
                break;
            case 3:
                mTextChaoJiTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23);
                mTextChaoJiTitle.setTextColor(colorSel);
                mTextChaoJiTitle.getPaint().setFakeBoldText(true);
                mViewChaoJiIndicator.setVisibility(View.VISIBLE);
                mImageChaoJiIcon.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void onPageViewClick(View v) {
        // The click is dropped when mAntiShake.check reports true for this view.
        if (mAntiShake.check(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.rl_danzi_title:
                if (mViewpager == null) {
                    return;
                }
                // Tapping the title of the page already shown does nothing.
                if (mViewpager.getCurrentItem() == 0) {
                    return;
                }
                mViewpager.setCurrentItem(0);
                break;
            case R.id.rl_zuhe_title:
                if (mViewpager == null) {
                    return;
                }
                if (mViewpager.getCurrentItem() == 2) {
                    return;
                }
                mViewpager.setCurrentItem(2);
                break;
            case R.id.rl_zhuti_title:
                if (mViewpager == null) {
                    return;
                }
                if (mViewpager.getCurrentItem() == 1) {
                    return;
                }
                // For ZhuTi and ChaoJi the page change is posted to the pager's message queue and
                // runs on a later pass. DanZi and ZuHe switch immediately.
                mViewpager.post(new Runnable() {
                    @Override
                    public void run() {
                        mViewpager.setCurrentItem(1);
                    }
                });
                break;
            case R.id.rl_chaoji_title:
                if (mViewpager == null) {
                    return;
                }
                if (mViewpager.getCurrentItem() == 3) {
                    return;
                }
                mViewpager.post(new Runnable() {
                    @Override
                    public void run() {
                        mViewpager.setCurrentItem(3);
                    }
                });
                break;
        }
    }

    /**
     * FragmentPagerAdapter over the outer fragments list. It hands back the existing page
     * instances and never creates new ones.
     */
    class MyPagerAdapter extends FragmentPagerAdapter {

        private String[] titles;
        ArrayList<BaseFragmentFhkInner> fragments;

        public MyPagerAdapter(FragmentManager fm, String[] titles, ArrayList<BaseFragmentFhkInner> fragments) {
            super(fm);
            this.titles = titles;
            this.fragments = fragments;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The titles array has four entries, so any position of 4 or more throws
            // ArrayIndexOutOfBoundsException.
            return titles[position];
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // 不销毁页面，保留已创建的fragment
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when the child fragment manager has no fragment
            // stored for the position; it returns the shared instance at that index.
            return fragments.get(position);
        }
    }
}
