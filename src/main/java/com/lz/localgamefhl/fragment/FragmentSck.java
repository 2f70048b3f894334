/*
 * Hosts a four-page ViewPager under a row of four clickable title tabs, and builds the child pages
 * only the first time this fragment becomes visible. initView only binds views. startInitPages
 * then creates the four child fragments in a fixed order (DanZi, ZuHe, ZhuTi, ChaoJi), hands that
 * list to MyPagerAdapter, and wires the page-change and tab-click listeners. Every page selection,
 * whether from a swipe or a tab click, goes through setTitleStatus to restyle the tabs. A caller
 * can request a page ahead of time with setmIntWillSelctPage; onPageVisible or startInitPages
 * applies it once and resets it to -1.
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
import android.widget.RelativeLayout;

import com.lz.localgamefhl.R;
import com.lz.localgamefhl.interfac.CustClickListener;
import com.lz.localgamefhl.view.FitSizeTextView;

import java.util.ArrayList;

public class FragmentSck extends BaseLazyFragment {

    private RelativeLayout mRelativeDanZiTitle;
    private View mViewDanZiIndicator; //单字
    private FitSizeTextView mTextDanZiTitle;
    private RelativeLayout mRelativeZuHeTitle;
    private View mViewZuHeIndicator; //组合
    private FitSizeTextView mTextZuHeTitle;
    private RelativeLayout mRelativeZhuTiTitle;
    private View mViewZhuTiIndicator; //主题
    private FitSizeTextView mTextZhuTiTitle;
    private RelativeLayout mRelativeChaoJiTitle;
    private View mViewChaoJiIndicator; //超级
    private FitSizeTextView mTextChaoJiTitle;
    private ViewPager mViewpager;
    /**
     * True until the first onPageVisible after initView, and it picks between building the pages
     * and re-showing the current one.
     */
    private boolean mBooleanIsFirstVisible;

    /**
     * One listener is shared by all four title rows; onPageViewClick tells them apart by view id.
     */
    private CustClickListener mClickListener = new CustClickListener() {
        @Override
        protected void onViewClick(View view) {
            onPageViewClick(view);
        }
    };

    private FragmentSck_DanZi mFragmentDanZi; //单字
    private FragmentSck_ZuHe mFragmentZuHe; //组合
    private FragmentSck_ZhuTi mFragmentZhuTi; //主题
    private FragmentSck_ChaoJi mFragmentChaoJi; //超级
    /**
     * List order is pager position order, and it matches the cases in setTitleStatus and the ids
     * in onPageViewClick: 0 DanZi, 1 ZuHe, 2 ZhuTi, 3 ChaoJi.
     */
    private ArrayList<BaseFragmentSckInner> fragments=new ArrayList<>();

    /**
     * Pending page to open on the next visibility, where -1 means none. A value outside
     * 0..fragments.size()-1 is not applied and is not reset, so it stays pending.
     */
    private int mIntWillSelctPage=-1;

    /**
     * Can be called before the pages exist; the value is held until onPageVisible or
     * startInitPages applies it.
     */
    public void setmIntWillSelctPage(int mIntWillSelctPage) {
        this.mIntWillSelctPage = mIntWillSelctPage;
    }

    @Override
    protected int onLayoutRes() {
        return R.layout.fragment_sck;
    }

    @Override
    protected void initView(View view) {
        // Set here so that the next onPageVisible takes the first-visit branch and builds the
        // pages.
        mBooleanIsFirstVisible=true;

        mRelativeDanZiTitle=view.findViewById(R.id.rl_danzi_title);
        mViewDanZiIndicator=view.findViewById(R.id.view_danzi_indicator);
        mTextDanZiTitle=view.findViewById(R.id.tv_danzi_title);

        mRelativeZuHeTitle=view.findViewById(R.id.rl_zuhe_title);
        mViewZuHeIndicator=view.findViewById(R.id.view_zuhe_indicator);
        mTextZuHeTitle=view.findViewById(R.id.tv_zuhe_title);

        mRelativeZhuTiTitle=view.findViewById(R.id.rl_zhuti_title);
        mViewZhuTiIndicator=view.findViewById(R.id.view_zhuti_indicator);
        mTextZhuTiTitle=view.findViewById(R.id.tv_zhuti_title);

        mRelativeChaoJiTitle=view.findViewById(R.id.rl_chaoji_title);
        mViewChaoJiIndicator=view.findViewById(R.id.view_chaoji_indicator);
        mTextChaoJiTitle=view.findViewById(R.id.tv_chaoji_title);

        mViewpager=view.findViewById(R.id.viewpager);

    }

    @Override
    protected void onPageVisible() {
        //页面检测更新
        if(mActivity.isCanVercheck()){
            // Runs on every visibility whenever the host activity allows it, before the pages are
            // touched.
            mActivity.versionCheck();
        }
        // The first visit builds the pages; later visits only mark the current child page visible
        // again.
        if(mBooleanIsFirstVisible){
            mBooleanIsFirstVisible=false;
            startInitPages();
        }else{
            int currentItem=mViewpager.getCurrentItem();
            // The size check covers an empty list, and the child is not re-marked while
            // mActivity.ismBooleanPageStop() returns true.
            if(currentItem<fragments.size()&&mActivity!=null&&!mActivity.ismBooleanPageStop()){
                fragments.get(currentItem).setUserVisibleHint(true);
            }
        }

        // On later visits this applies a pending request; on the first visit startInitPages has
        // already used it, so the value is -1 here. Example: setmIntWillSelctPage(2) followed by a
        // visit selects ZhuTi, restyles the tabs and resets the value to -1.
        if(mIntWillSelctPage>=0&&mIntWillSelctPage<fragments.size()){
            mViewpager.setCurrentItem(mIntWillSelctPage);
            // Restyled directly because ViewPager reports onPageSelected only when the page
            // actually changes, and the requested page may already be current.
            setTitleStatus(mIntWillSelctPage);
            mIntWillSelctPage=-1;
        }
    }

    /**
     * Must run after initView, since it uses mViewpager and the title views. It adds to fragments
     * on every call.
     */
    private void startInitPages() {
        //实例化
        mFragmentDanZi=new FragmentSck_DanZi();
        mFragmentZuHe=new FragmentSck_ZuHe();
        mFragmentZhuTi=new FragmentSck_ZhuTi();
        mFragmentChaoJi=new FragmentSck_ChaoJi();
        //添加到集合中
        fragments.add(mFragmentDanZi);
        fragments.add(mFragmentZuHe);
        fragments.add(mFragmentZhuTi);
        fragments.add(mFragmentChaoJi);
        //获取fragmentManager
        FragmentManager fragmentManager = getChildFragmentManager();
        //适配器初始化,适配器中有初始化需要的必传数据
        MyPagerAdapter adapter = new MyPagerAdapter(fragmentManager,new String[]{"1","2","3","4"},fragments);
        //viewpager设置适配器
        mViewpager.setAdapter(adapter);
        //设置缓存数
        mViewpager.setOffscreenPageLimit(fragments.size()-1);
        //viewpager滑动监听
        ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The only place that syncs the tabs with swipes and with clicks that change the
                // page.
                setTitleStatus(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        };
        //添加监听
        mViewpager.addOnPageChangeListener(pageChangeListener);
        // A valid pending request takes the place of the default page 0. setTitleStatus is called
        // directly because setting the first page does not always go through onPageSelected.
        if(mIntWillSelctPage>=0&&mIntWillSelctPage<fragments.size()){
            mViewpager.setCurrentItem(mIntWillSelctPage);
            setTitleStatus(mIntWillSelctPage);
            mIntWillSelctPage=-1;
        }else {
            mViewpager.setCurrentItem(0);
            setTitleStatus(0);
        }


        // Tab clicks are enabled only after the pager has its adapter and initial page.
        mRelativeDanZiTitle.setOnClickListener(mClickListener);
        mRelativeZuHeTitle.setOnClickListener(mClickListener);
        mRelativeZhuTiTitle.setOnClickListener(mClickListener);
        mRelativeChaoJiTitle.setOnClickListener(mClickListener);
    }


    /**
     * Resets all four tabs to 19dip, the unselected colour and a hidden indicator, then enlarges
     * the tab at position to 20.5dip and shows its indicator. A position outside 0..3 leaves every
     * tab unselected.
     */
    private void setTitleStatus(int position) {
        mTextDanZiTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP,19);
        mTextZuHeTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP,19);
        mTextZhuTiTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP,19);
        mTextChaoJiTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP,19);
        int colorNoSelect=Color.parseColor("#6a553c");
        int colorSelect=Color.parseColor("#6a553c");
        mTextDanZiTitle.setTextColor(colorNoSelect);
        mTextZuHeTitle.setTextColor(colorNoSelect);
        mTextZhuTiTitle.setTextColor(colorNoSelect);
        mTextChaoJiTitle.setTextColor(colorNoSelect);
        mViewDanZiIndicator.setVisibility(View.GONE);
        mViewZuHeIndicator.setVisibility(View.GONE);
        mViewZhuTiIndicator.setVisibility(View.GONE);
        mViewChaoJiIndicator.setVisibility(View.GONE);
        switch (position){
            case 0:
                mTextDanZiTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP,20.5f);
                mTextDanZiTitle.setTextColor(colorSelect);
                mViewDanZiIndicator.setVisibility(View.VISIBLE);
                break;
            case 1:
                mTextZuHeTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP,20.5f);
                mTextZuHeTitle.setTextColor(colorSelect);
                mViewZuHeIndicator.setVisibility(View.VISIBLE);
                break;
            case 2:
                mTextZhuTiTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP,20.5f);
                mTextZhuTiTitle.setTextColor(colorSelect);
                mViewZhuTiIndicator.setVisibility(View.VISIBLE);
                break;
            case 3:
                mTextChaoJiTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP,20.5f);
                mTextChaoJiTitle.setTextColor(colorSelect);
                mViewChaoJiIndicator.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Ignores clicks that mAntiShake.check rejects, along with clicks on the tab whose page is
     * already showing. Pages 0 and 1 switch at once; pages 2 and 3 switch through post, so the
     * change runs on a later turn of the UI thread's message queue.
     */
    private void onPageViewClick(View view){
        if(mAntiShake.check(view)){
            return;
        }
        int id = view.getId();
        if (id == R.id.rl_danzi_title) {
            if(mViewpager==null){
                return;
            }
            if(mViewpager.getCurrentItem()==0){
                return;
            }
            mViewpager.setCurrentItem(0);

        } else if (id == R.id.rl_zuhe_title) {
            if(mViewpager==null){
                return;
            }
            if(mViewpager.getCurrentItem()==1){
                return;
            }
            mViewpager.setCurrentItem(1);

        } else if (id == R.id.rl_zhuti_title) {
            if(mViewpager==null){
                return;
            }
            if(mViewpager.getCurrentItem()==2){
                return;
            }
            mViewpager.post(new Runnable() {
                @Override
                public void run() {
                    mViewpager.setCurrentItem(2);
                }
            });

        } else if (id == R.id.rl_chaoji_title) {
            if(mViewpager==null){
                return;
            }
            if(mViewpager.getCurrentItem()==3){
                return;
            }
            mViewpager.post(new Runnable() {
                @Override
                public void run() {
                    mViewpager.setCurrentItem(3);
                }
            });
        }
    }



     /**
      * Uses the same ArrayList instance as the outer class, so getCount and getItem follow that
      * list. destroyItem skips the base class's detach, so once a page is added to the
      * FragmentManager it is never taken out.
      */
     class MyPagerAdapter extends FragmentPagerAdapter {
        private String[] titles;
        ArrayList<BaseFragmentSckInner> fragments;

        public MyPagerAdapter(FragmentManager fm, String[] titles, ArrayList<BaseFragmentSckInner> fragments) {
            super(fm);
            this.titles=titles;
            this.fragments=fragments;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // pages are kept alive, never destroyed
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // titles needs at least getCount() entries; here the four positions 0..3 map to
            // "1".."4".
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instance. The base class asks for it only when the
            // FragmentManager has no fragment for that position yet.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
