/*
 * Adapter decorator: position, view type, count, create and bind calls go to the inner adapter,
 * except for one extra position at the end that gets its own view type and holder. Loading more is
 * driven by RecyclerView binding that last row, not by a scroll listener.
 */
package com.lz.localgamefhl.utils.LoadMoreWraper;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 加载更多包装
 * Wraps an adapter and adds the load-more view as one last row. Each time that row is bound, which
 * happens when the list is scrolled to its end, onLoadMoreRequested is called. Without a load-more
 * view the wrapper shows only the inner adapter's rows.
 */
public class MyLoadMoreWraper<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The inner adapter must not use this value as a view type, or its rows get the load-more
     * holder.
     */
    public static final int ITEM_TYPE_LOAD_MORE = Integer.MAX_VALUE - 2;

    private RecyclerView.Adapter mInnerAdapter;
    private View mLoadMoreView;
    private OnLoadMoreListener mOnLoadMoreListener;

    public MyLoadMoreWraper(RecyclerView.Adapter adapter) {
        mInnerAdapter = adapter;
    }

    private boolean hasLoadMore() {
        return mLoadMoreView != null;
    }

    /**
     * This is true only for the one position just past the inner items: with 10 inner items and a
     * load-more view, position 10.
     */
    private boolean isShowLoadMore(int position) {
        return hasLoadMore() && position >= mInnerAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isShowLoadMore(position)) {
            return ITEM_TYPE_LOAD_MORE;
        }
        return mInnerAdapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_LOAD_MORE) {
            // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract. It
            // wraps the single load-more view passed in.
            return new RecyclerView.ViewHolder(mLoadMoreView) {
            };
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isShowLoadMore(position)) {
            if (mOnLoadMoreListener != null) {
                mOnLoadMoreListener.onLoadMoreRequested();
            }
            return;
        }
        // Inner positions map one to one because the extra row is always last.
        mInnerAdapter.onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        // For example, 10 inner items plus the load-more row give 11; with no load-more view, 10.
        return mInnerAdapter.getItemCount() + (hasLoadMore() ? 1 : 0);
    }

    /**
     * No notify call is made here, so a change in the row count is not announced to the
     * RecyclerView.
     */
    public MyLoadMoreWraper setLoadMoreView(View loadMoreView) {
        mLoadMoreView = loadMoreView;
        return this;
    }

    public MyLoadMoreWraper setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        // A null listener is ignored, so a listener set earlier stays in place.
        if (loadMoreListener != null) {
            mOnLoadMoreListener = loadMoreListener;
        }
        return this;
    }

    public interface OnLoadMoreListener {
        void onLoadMoreRequested();
    }
}
