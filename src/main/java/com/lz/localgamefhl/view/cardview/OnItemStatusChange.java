/*
 * Callbacks from CardView and CardAdapter: card binding is required, while position and page-load
 * events default to doing nothing.
 */
package com.lz.localgamefhl.view.cardview;

import com.zhy.adapter.recyclerview.base.ViewHolder;

public abstract class OnItemStatusChange {
    protected abstract void onCardItemConvert(ViewHolder holder, CardBean cardBean, final int position);
    public void onItemPositionChanged(int index,boolean isLockView){}
    /**
     * Given page numbers derived from cardxh, one below the first card's and one above the last
     * card's.
     */
    public void onLoadLastPage(int loadPage){}
    public void onLoadNextPage(int loadPage){}
}
