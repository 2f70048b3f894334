/*
 * Presents a level picker as a two-column grid of level numbers from 1 to the total, where only
 * unlocked levels respond to taps. setData builds the list and adapter, marks and forwards the
 * chosen level to the caller's listener, and scrolls so the current level appears a couple of rows
 * down. The close icon hides the panel through FloatShowManager.
 */
package com.lz.localgamefhl.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lz.localgamefhl.R;
import com.lz.localgamefhl.adapter.SelectCardxhAdapter;
import com.lz.localgamefhl.bean.LevelTitlesBean;
import com.lz.localgamefhl.interfac.CustClickListener;
import com.lz.localgamefhl.interfac.IOnBtnClick;
import com.lz.localgamefhl.utils.FloatShowManager;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

/***
 * 选择关卡弹窗
 */
public class SelectLevelViewFloat extends FitSizeFrameLayout {

    private Context mContext;
    private TextView mTextTitle;
    private RecyclerView mRecyclerView;

    public SelectLevelViewFloat(Context context) {
        this(context, null);
    }

    public SelectLevelViewFloat(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectLevelViewFloat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        View view = View.inflate(context, R.layout.view_select_txh_float, null);
        addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mTextTitle = view.findViewById(R.id.tv_title);

        view.findViewById(R.id.iv_close).setOnClickListener(new CustClickListener() {
            @Override
            public void onViewClick(View v) {
                hideFc();
            }
        });

        mRecyclerView = view.findViewById(R.id.recyclerview);
    }

    /**
     * Removes this panel through the shared FloatShowManager rather than detaching it directly.
     */
    private void hideFc() {
        FloatShowManager.getInstance().HideFC(this);
    }


    /**
     * @param unlockCnt     解锁关卡数
     * @param currentLevel  当前关卡（作首次进入时候从第二排开始显示）
     * @param mAllLevelCnt  总关卡数
     * @param levelTltleArr 关卡标题列表
     * @param title         标题
     * @param listener      选择关卡监听
     */
    public void setData(int unlockCnt, int currentLevel, int mAllLevelCnt, List<LevelTitlesBean.ItemsBean> levelTltleArr, String title, IOnBtnClick listener) {
        if (!TextUtils.isEmpty(title)) {
            mTextTitle.setText(title);
        }

        final GridLayoutManager manager = new GridLayoutManager(mContext, 2);
        mRecyclerView.setLayoutManager(manager);
        List<Integer> mListData = new ArrayList<>();
        // Level numbers are 1-based, so position p holds level p + 1; a total of zero or less
        // yields an empty grid.
        for (int i = 1; i < mAllLevelCnt + 1; i++) {
            mListData.add(i);
        }
        SelectCardxhAdapter mAdapter = new SelectCardxhAdapter(mContext, R.layout.item_select_cardxh, mListData, unlockCnt, currentLevel, levelTltleArr);
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                //切换关卡
                if (mListData.get(position) > unlockCnt) {
                    return;
                }
                // Marks the chosen level in the adapter and redraws all items before telling the
                // caller.
                mAdapter.setmIntCurrentxh(mListData.get(position));
                mAdapter.notifyDataSetChanged();

                if (listener != null) {
                    listener.onClick(mListData.get(position));
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        OverScrollDecoratorHelper.setUpOverScroll(mRecyclerView, 0);

        //根据当前关卡滚动到对应的视角
        int indexCurrentLevel = currentLevel - 1;

        //当前关卡之前留出4个item
        indexCurrentLevel = indexCurrentLevel - 4;

        if (indexCurrentLevel >= 0 && indexCurrentLevel < mListData.size()) {
            manager.scrollToPositionWithOffset(indexCurrentLevel, 0);
        }
    }
}
