/*
 * Shows a vertical, overscrollable list of theme entries for the selection activity. The list,
 * activity and page index come from the constructor and are passed to the adapter when the view is
 * built. resumeList lets the owner redraw the rows after changing the data.
 */
package com.lz.localgamefhl.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lz.localgamefhl.R;
import com.lz.localgamefhl.activity.SelectTzActivity;
import com.lz.localgamefhl.adapter.SelectTzAdapter;
import com.lz.localgamefhl.bean.SelectTzItemBean;

import java.util.ArrayList;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class FragmentSelectRuMen extends BaseFragmentInner {
    private SelectTzActivity mSelectTzActivity;
    private SelectTzAdapter mAdapter;
    /**
     * Passed unchanged to SelectTzAdapter, which decides what it means.
     */
    private int mIntIndex;
    private List<SelectTzItemBean.TzZhuTiBean> mListData;

    public FragmentSelectRuMen(SelectTzActivity activity,List<SelectTzItemBean.TzZhuTiBean> listData ,int index) {
        mListData = listData;
        mSelectTzActivity=activity;
        mIntIndex = index;
    }

    @Override
    protected void onPageVisible() {

    }

    @Override
    protected int onLayoutRes() {
        return R.layout.fragment_select_rumen;
    }

    @Override
    protected void initView(View inflatedView) {
        final RecyclerView recyclerView =inflatedView.findViewById(R.id.recyclerview);
        LinearLayoutManager layoutmanager = new LinearLayoutManager(mActivity);
        recyclerView.setLayoutManager(layoutmanager);
        // Falls back to an empty list, so the adapter never receives null.
        if(mListData==null){
            mListData = new ArrayList<>();
        }
        // Recovers the activity from the host when none was given, which needs the host to be a
        // SelectTzActivity, or the cast throws ClassCastException.
        if(mSelectTzActivity==null){
            mSelectTzActivity = (SelectTzActivity) mActivity;
        }
        mAdapter = new SelectTzAdapter(this.mSelectTzActivity
                ,R.layout.item_select_tz, mListData,mIntIndex);
        recyclerView.setAdapter(mAdapter);

        OverScrollDecoratorHelper.setUpOverScroll(recyclerView, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);
    }


    /**
     * Does nothing before initView has built the adapter; it only redraws rows, so call it after
     * changing the list data.
     */
    public void resumeList(){
        if(mListData!=null&&mAdapter!=null){
            mAdapter.notifyDataSetChanged();
        }
    }
}
