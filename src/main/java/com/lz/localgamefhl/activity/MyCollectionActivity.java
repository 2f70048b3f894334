/*
 * Shows the games the user has collected: a thread-pool task reads every collected GsBean from
 * DbService, then the UI thread copies the rows into the list shared with MyCollectionAdapter and
 * switches between the list and an empty-page layout. The back button goes through a
 * CustClickListener and the anti-shake check inherited from BaseActivity. When a screen started
 * with request code 3 returns a gsid whose isCollection flag is false, onActivityResult removes
 * that row locally instead of re-querying the database.
 */
package com.lz.localgamefhl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.lz.localgamefhl.R;
import com.lz.localgamefhl.adapter.MyCollectionAdapter;
import com.lz.localgamefhl.bean.GsBean;
import com.lz.localgamefhl.interfac.CustClickListener;
import com.lz.localgamefhl.utils.ScreenUtils;
import com.lz.localgamefhl.utils.StatusBarUtil.StatusBarUtils;
import com.lz.localgamefhl.utils.ThreadPoolUtils;
import com.lz.localgamefhl.utils.db.DbService;

import java.util.ArrayList;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

/**
 * 我的收藏页面
 */
public class MyCollectionActivity extends BaseActivity {

    /**
     * Empty-state layout: VISIBLE when there are no collected rows, GONE when at least one row is
     * shown.
     */
    private LinearLayout mLinearKongPage;
    private MyCollectionAdapter mAdapter;
    /**
     * The same list instance is passed to the adapter, so it must be changed in place and then
     * followed by notifyDataSetChanged; assigning a new list would leave the adapter showing the
     * old one.
     */
    private List<GsBean> mListData;
    private Runnable mRunnableAfterBuyVip;
    private boolean isShowFloat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);

        initView();
    }

    private void initView() {
        ScreenUtils.hideSystemUI(this);
        StatusBarUtils.setTranslucentStatusBar(this);
        StatusBarUtils.setStatusBarFontColor(this, true);

        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mListData = new ArrayList<>();
        mAdapter = new MyCollectionAdapter(this, R.layout.item_collection_list, mListData);
        mRecyclerView.setAdapter(mAdapter);

        OverScrollDecoratorHelper.setUpOverScroll(mRecyclerView, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);

        findViewById(R.id.iv_back).setOnClickListener(mClickListener);
        mLinearKongPage = (LinearLayout) findViewById(R.id.ll_kong_page);

        loadCollectionList();
    }

    private void loadCollectionList() {


        // The database query runs on a pool thread so it does not block the main thread, and the
        // results are applied inside runOnUiThread because views may only be changed on the UI
        // thread.
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                final List<GsBean> list = DbService.getInstance().queryAllCollectGs(MyCollectionActivity.this);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (null != list && list.size() > 0) {
                            // 有收藏记录
                            mLinearKongPage.setVisibility(View.GONE);
                            // Clearing before addAll makes a reload replace the rows instead of
                            // appending duplicates.
                            mListData.clear();
                            mListData.addAll(list);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            // 无收藏记录
                            mLinearKongPage.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        });
    }


    /**
     * Routes every click through CustClickListener to onPageViewClick, where the anti-shake filter
     * is applied first.
     */
    private CustClickListener mClickListener = new CustClickListener() {
        @Override
        protected void onViewClick(View v) {
            onPageViewClick(v);
        }
    };

    private void onPageViewClick(View v) {
        // mAntiShake comes from BaseActivity; a true result means the tap came too soon after the
        // last one and is dropped.
        if (mAntiShake.check(v)) {
            // 如果不能点击，说明是快速点击，不做任何处理
            return;
        }

        int id = v.getId();

        if (id == R.id.iv_back) {
            finish();
        }
    }


    public void setmRunnableAfterBuyVip(Runnable mRunnableAfterBuyVip) {
        this.mRunnableAfterBuyVip = mRunnableAfterBuyVip;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results for request code 3 that came back with RESULT_OK and a non-null Intent are
        // handled; every other result returns at once.
        if (!(requestCode == 3 && resultCode == RESULT_OK && null != data)) {
            return;
        }

        // Nothing to update if the list has not loaded yet or has no rows.
        if (null == mListData || mListData.size() <= 0 || null == mAdapter) {
            return;
        }

        String gsid = data.getStringExtra("gsid");
        // The default of true means a result without this extra leaves the row in place.
        boolean isCollection = data.getBooleanExtra("isCollection", true);

        // Linear scan by gsid, stopping at the first match. Removing inside the loop is harmless
        // because break follows at once. Example: rows [A, B], result gsid B with isCollection
        // false gives [A], and the empty page stays hidden.
        for (int i = 0; i < mListData.size(); i++) {
            GsBean gsBean = mListData.get(i);
            String mGsid = gsBean.getGsid();
            if (!TextUtils.isEmpty(mGsid) && mGsid.equals(gsid)) {
                if (!isCollection) {
                    mListData.remove(gsBean);
                    mAdapter.notifyDataSetChanged();

                    // 页面无数据
                    if (null == mListData || mListData.size() <= 0) {
                        mLinearKongPage.setVisibility(View.VISIBLE);
                    } else {
                        mLinearKongPage.setVisibility(View.GONE);
                    }
                }
                break;
            }
        }
    }
}
