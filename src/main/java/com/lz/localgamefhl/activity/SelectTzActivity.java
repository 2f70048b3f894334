/*
 * Shows a two-tab screen whose page contents come from a single form POST issued when the activity
 * is created. On a successful reply it finds the tab views, builds two FragmentSelectRuMen pages
 * from the reply's two item lists, and opens the tab chosen by the "index" intent extra. Tab
 * styling (text size 22 vs 19 dip plus an underline) is kept in step by three paths: the first
 * selection, tab clicks and the pager's page-change listener. onResume refreshes both pages once
 * they exist, and a payment result with request code 1 runs a callback that a page can register
 * beforehand.
 */
package com.lz.localgamefhl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lz.localgamefhl.R;
import com.lz.localgamefhl.bean.SelectTzItemBean;
import com.lz.localgamefhl.fragment.BaseFragmentInner;
import com.lz.localgamefhl.fragment.FragmentSelectRuMen;
import com.lz.localgamefhl.interfac.CustClickListener;
import com.lz.localgamefhl.utils.HTTPUtils.HttpUtil;
import com.lz.localgamefhl.utils.RequestFailStausUtil;
import com.lz.localgamefhl.utils.ScreenUtils;
import com.lz.localgamefhl.utils.StatusBarUtil.StatusBarUtils;
import com.lz.localgamefhl.utils.ToastUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public class SelectTzActivity extends BaseActivity {

    private ViewPager mViewpager;
    private FrameLayout mFrameRumen;
    private TextView mTextRumen;
    private View mViewRumenLine;
    private FrameLayout mFrameJinJie;
    private TextView mTextJinJie;
    private View mViewJinJieLine;
    private FragmentSelectRuMen mFragmentRuMen;
    private FragmentSelectRuMen mFragmentJinJie;
    /**
     * Copied from the "index" extra; 0 (also the default when the extra is missing) opens the
     * first tab, and any other value opens the second.
     */
    private int mIntFirstIndex;
    private FrameLayout mFrameFloat;

    public FrameLayout getmFrameFloat() {
        return mFrameFloat;
    }

    /**
     * Set through setmRunnableAfterBuyVip and run at most once, in onActivityResult, after a
     * successful payment result; it is cleared after running.
     */
    private Runnable mRunnableAfterBuyVip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fhl_tz);
        initView();
    }

    /**
     * Only the back button and the float container are bound here; the tab views and pager are
     * bound after the request succeeds, so they stay null until then.
     */
    private void initView() {
        ScreenUtils.hideSystemUI(this);
        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarFontColor(this, true);
        mIntFirstIndex = getIntent().getIntExtra("index", 0);
        ImageView back = findViewById(R.id.iv_back);
        back.setOnClickListener(mClickListener);
        mFrameFloat = findViewById(R.id.fl_float);
        getData();
    }

    /**
     * On status 0 it builds the pager and tabs; on any other status it passes the raw reply to
     * RequestFailStausUtil; on an empty body or a network failure it only shows a toast and the
     * tabs never appear.
     */
    private void getData() {
        Map<String, String> paramHash = new HashMap<>();
        paramHash.put("action", "queryFhlZhutis");
        HttpUtil.getInstance().postFormRequest(SelectTzActivity.this, "https://app.example//miniapp/fhl/fhl.ashx", paramHash, "", new HttpUtil.DataCallBack() {
            @Override
            public void requestSuccess(String result) throws Exception {
                if (TextUtils.isEmpty(result)) {
                    ToastUtils.showShortToast("请求错误，请稍后再试!");
                    return;
                }
                SelectTzItemBean tzItemBean = mGson.fromJson(result, SelectTzItemBean.class);
                if (tzItemBean.getStatus() == 0) {
                    final List<SelectTzItemBean.TzZhuTiBean> rmList = tzItemBean.getRm_items();
                    List<SelectTzItemBean.TzZhuTiBean> jjList = tzItemBean.getJj_items();
                    mViewpager = findViewById(R.id.viewpager);
                    mFrameRumen = findViewById(R.id.fl_rumen);
                    mTextRumen = findViewById(R.id.tv_rumen);
                    mViewRumenLine = findViewById(R.id.view_line_rumen);
                    mFrameJinJie = findViewById(R.id.fl_jinjie);
                    mTextJinJie = findViewById(R.id.tv_jinjie);
                    mViewJinJieLine = findViewById(R.id.view_line_jinjie);
                    // The last argument tells the two pages apart: 0 for the first list and 1 for
                    // the second.
                    mFragmentRuMen = new FragmentSelectRuMen(SelectTzActivity.this, rmList, 0);
                    mFragmentJinJie = new FragmentSelectRuMen(SelectTzActivity.this, jjList, 1);
                    fragments.add(mFragmentRuMen);
                    fragments.add(mFragmentJinJie);
                    MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager(), new String[]{"入门", "进阶"}, fragments);
                    mViewpager.setAdapter(adapter);
                    // With two pages the limit is 1, so the page beside the current one stays
                    // alive and neither page is rebuilt when switching.
                    mViewpager.setOffscreenPageLimit(fragments.size() - 1);
                    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {
                            // Restyles the tabs whenever the page changes, including after a
                            // swipe, so the selected tab reads 22 dip with its underline and the
                            // other reads 19 dip with no underline.
                            switch (position) {
                                case 0:
                                    mTextRumen.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
                                    mViewRumenLine.setVisibility(View.VISIBLE);
                                    mTextJinJie.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
                                    mViewJinJieLine.setVisibility(View.INVISIBLE);
                                    break;
                                case 1:
                                    mTextRumen.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
                                    mViewRumenLine.setVisibility(View.INVISIBLE);
                                    mTextJinJie.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
                                    mViewJinJieLine.setVisibility(View.VISIBLE);
                                    break;
                            }
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    };
                    mViewpager.addOnPageChangeListener(pageChangeListener);
                    // The listener is attached before setCurrentItem, but the styling is also set
                    // here directly so the tabs look right even when the page does not change.
                    if (mIntFirstIndex == 0) {
                        mViewpager.setCurrentItem(0);
                        mTextRumen.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
                        mViewRumenLine.setVisibility(View.VISIBLE);
                        mTextJinJie.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
                        mViewJinJieLine.setVisibility(View.INVISIBLE);
                    } else {
                        mViewpager.setCurrentItem(1);
                        mTextRumen.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
                        mViewRumenLine.setVisibility(View.INVISIBLE);
                        mTextJinJie.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
                        mViewJinJieLine.setVisibility(View.VISIBLE);
                    }
                    // The tab frames get their click listener only now, after the views they style
                    // have been bound.
                    mFrameRumen.setOnClickListener(mClickListener);
                    mFrameJinJie.setOnClickListener(mClickListener);
                } else {
                    RequestFailStausUtil.handlerRequestErrorStatus(SelectTzActivity.this, result);
                }
            }

            @Override
            public void requestFailure(Request request, IOException e) {
                ToastUtils.showShortToast("请检查当前网络!");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeList();
    }

    /**
     * Both fragments are null until the request succeeds, so the first onResume, which runs before
     * the reply arrives, does nothing.
     */
    public void resumeList(){
        if (mFragmentRuMen!=null&&mFragmentJinJie!=null) {
            mFragmentRuMen.resumeList();
            mFragmentJinJie.resumeList();
        }
    }

    private CustClickListener mClickListener = new CustClickListener() {
        @Override
        protected void onViewClick(View view) {
            onPageViewClick(view);
        }
    };

    /**
     * Filled in the success callback; the same list backs the adapter, so its order (first list,
     * then second) decides the page positions.
     */
    private ArrayList<BaseFragmentInner> fragments = new ArrayList<>();

    /**
     * Clicks that mAntiShake rejects are ignored; then the handler finishes the activity or
     * switches tabs.
     */
    private void onPageViewClick(View view){
        if(mAntiShake.check(view)){ //判断是否多次点击
            return;
        }
        switch (view.getId()) {
            case R.id.iv_back:
                //返回
                finish();
                break;
            case R.id.fl_rumen:
                // The pager is null until the request succeeds, and tapping the tab that is
                // already shown returns early.
                if (mViewpager == null) return;
                if (mViewpager.getCurrentItem() == 0) return;
                mTextRumen.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
                mViewRumenLine.setVisibility(View.VISIBLE);
                mTextJinJie.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
                mViewJinJieLine.setVisibility(View.INVISIBLE);
                // Changing the page also fires onPageSelected, which applies the same styling
                // again.
                mViewpager.setCurrentItem(0);
                break;
            case R.id.fl_jinjie:
                if (mViewpager == null) return;
                if (mViewpager.getCurrentItem() == 1) return;
                mTextRumen.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
                mViewRumenLine.setVisibility(View.INVISIBLE);
                mTextJinJie.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
                mViewJinJieLine.setVisibility(View.VISIBLE);
                mViewpager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    /**
     * Holds the action to run after a later payment result arrives with request code 1.
     */
    public void setmRunnableAfterBuyVip(Runnable mRunnableAfterBuyVip) {
        this.mRunnableAfterBuyVip = mRunnableAfterBuyVip;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data Intent is ignored even when resultCode is RESULT_OK, so the stored runnable
        // stays pending.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 1:
                if (RESULT_OK == resultCode) {
                    boolean paysucessful = data.getBooleanExtra("paysuccess", false);
                    // The runnable runs only when resultCode is RESULT_OK and the "paysuccess"
                    // extra is true; otherwise it is kept for a later result.
                    if (paysucessful) {
                        if (mRunnableAfterBuyVip != null) {
                            mRunnableAfterBuyVip.run();
                            mRunnableAfterBuyVip = null;
                        }
                    }
                }
                break;
        }
    }


    /**
     * Serves pages from the activity's shared fragment list; titles are read by position, so the
     * titles array must have at least as many entries as the list.
     */
    class MyPagerAdapter extends FragmentPagerAdapter {
        private String[] titles;
        ArrayList<BaseFragmentInner> fragments;

        public MyPagerAdapter(FragmentManager fm, String[] titles, ArrayList<BaseFragmentInner> fragments) {
            super(fm);
            this.titles = titles;
            this.fragments = fragments;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        /**
         * Left empty so the superclass does not detach pages; a page that scrolls out stays
         * attached to the FragmentManager.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
