/*
 * Shows cards as a horizontal, one-card-at-a-time pager built on a RecyclerView that fills this
 * layout. setAdapter must be called before the paging methods do anything. It registers one
 * CardAdapter delegate per layout id, attaches page snapping and over-scroll, and installs a
 * scroll listener. The listener tracks the card snapped into view and reports each change to
 * OnItemStatusChange. It also asks for an earlier or later page of cards when the snapped card
 * nears either end. The list is held by reference, so the owner edits it in place and then calls
 * notifyDataSetChanged.
 */
package com.lz.localgamefhl.view.cardview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.lz.localgamefhl.view.FitSizeFrameLayout;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class CardView extends FitSizeFrameLayout {
    private RecyclerView mRecyclerView;
    private MultiItemTypeAdapter mAdapter;
    private List<CardBean> mListData;
    /**
     * -1 means no card has been reported yet.
     */
    private int mIntCurrentPositon=-1;

    public RecyclerView getmRecyclerView() {
        return mRecyclerView;
    }

    public CardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public int getmIntCurrentPositon() {
        return mIntCurrentPositon;
    }

    public CardView(Context context) {
        this(context, null);
    }

    public CardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    // 初始化
    private void initView() {
        mRecyclerView = new RecyclerView(getContext());
        // Clipping is turned off so parts of neighbouring cards drawn outside a child's bounds
        // stay visible.
        mRecyclerView.setClipChildren(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        addView(mRecyclerView, layoutParams);
    }

    public void setAdapter(int[] resLayoutArray, List<CardBean> listData, OnItemStatusChange mItemStatusChange) {
        mListData = listData;
        // The adapter wraps the caller's list object directly; later inserts or removals show up
        // only after notifyDataSetChanged or a more specific notify call.
        mAdapter = new MultiItemTypeAdapter<CardBean>(getContext(), mListData);
        for (int i = 0; i < resLayoutArray.length; i++) {
            //为每种布局添加一个条目代理
            CardAdapter adapter = new CardAdapter(resLayoutArray[i], mItemStatusChange);
            mAdapter.addItemViewDelegate(adapter);
        }
        mRecyclerView.setAdapter(mAdapter);
        //定义滑动辅助，是滑动自动吸附到一个位置上
        final PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(mRecyclerView);
        OverScrollDecoratorHelper.setUpOverScroll(mRecyclerView, OverScrollDecoratorHelper.ORIENTATION_HORIZONTAL);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The snap view is the child PagerSnapHelper would settle on, so the reported
                // index can change mid-swipe, before the scroll stops.
                View snapView = snapHelper.findSnapView(recyclerView.getLayoutManager());
                if (snapView != null) {
                    int curIndex = recyclerView.getLayoutManager().getPosition(snapView);
                    // Repeated onScrolled calls while the same card is snapped are ignored; each
                    // move to a new index, even back to an old one, fires again.
                    if (mIntCurrentPositon != curIndex) {
                        if (curIndex >= 0) {
                            mIntCurrentPositon = curIndex;
                            if (mItemStatusChange != null) {
                                if (mListData != null && mListData.size() > curIndex) {
                                    boolean result = CardUtil.isUnlockCard(mListData.get(curIndex).getResLayout());
                                    mItemStatusChange.onItemPositionChanged(curIndex, result);
                                }
                                //预加载页
                                int LOAD_START_INDEX = 3; //距离开始还有3页前就提前加载上一页
                                // Near the start: if the first card's cardxh is "5" and curIndex
                                // is 1, onLoadLastPage(4) is called. A cardxh of "1" or an empty
                                // one means no earlier page is requested.
                                if (curIndex < LOAD_START_INDEX && mListData != null && mListData.size() > 0) {
                                    String cardxh = mListData.get(0).getCardxh();
                                    if (!TextUtils.isEmpty(cardxh) && !"1".equals(cardxh)) { //预加载上一页
                                        // cardxh must be a decimal integer string here;
                                        // Integer.parseInt throws NumberFormatException on
                                        // anything else.
                                        int page = Integer.parseInt(cardxh);
                                        mItemStatusChange.onLoadLastPage(page - 1);
                                        // The return skips the next-page check, so a short list
                                        // can request only one direction per index change.
                                        return;
                                    }
                                }
                                if (mListData != null && mListData.size() > LOAD_START_INDEX) {
                                    CardBean cardBean = mListData.get(mListData.size() - 1); //最后一项
                                    // A locked card at the end stops preloading, so nothing beyond
                                    // it is requested.
                                    if (!CardUtil.isUnlockCard(cardBean.getResLayout())) { //不是解锁页
                                        // With 10 cards, LOAD_END_INDEX is 7, so indices 7 to 9
                                        // trigger the request; if the last cardxh is "12",
                                        // onLoadNextPage(13) is called.
                                        int LOAD_END_INDEX = mListData.size() - LOAD_START_INDEX;
                                        if (curIndex >= LOAD_END_INDEX) { //预加载下一页
                                            String cardxh = cardBean.getCardxh();
                                            if (!TextUtils.isEmpty(cardxh)) {
                                                int page = Integer.parseInt(cardxh);
                                                mItemStatusChange.onLoadNextPage(page + 1);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    public void notifyDataSetChanged() {
        // Does nothing until setAdapter has run.
        if (mAdapter != null && mListData != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void scrollToPosition(int pos) {
        // Indices at or past the list size are ignored; the offset call then puts the target
        // card's leading edge flush with the start.
        if (mRecyclerView!=null && mListData!=null&&pos<mListData.size()) {
            mRecyclerView.scrollToPosition(pos);
            ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(pos, 0);
        }
    }

    public void lastPage() {
        // Scrolls back by one full view width, which is one card when cards match the view width;
        // the snap helper then settles the result. It does nothing on the first card or before
        // layout has given the view a width.
        if (mRecyclerView != null && mRecyclerView.getWidth() > 0&&mIntCurrentPositon>0) {
            mRecyclerView.smoothScrollBy(-mRecyclerView.getWidth(), 0, null);
        }
    }

    public void nextPage() {
        // Scrolls forward by one view width; the over-scroll decorator handles swipes past the
        // last card.
        if (mRecyclerView != null && mListData != null && mRecyclerView.getWidth() > 0 && mIntCurrentPositon < mListData.size()) {
            mRecyclerView.smoothScrollBy(mRecyclerView.getWidth(), 0, null);
        }
    }
}
