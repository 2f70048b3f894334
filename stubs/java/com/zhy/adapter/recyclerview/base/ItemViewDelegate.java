// Stand-in for com.zhy.adapter.recyclerview.base.ItemViewDelegate of the base-rvadapter library
// (hongyangAndroid), which no registry serves. Only the members the app calls.
package com.zhy.adapter.recyclerview.base;

/**
 * One kind of item in a MultiItemTypeAdapter: its layout, which items it takes, and how it binds them.
 */
public interface ItemViewDelegate<T> {

    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T t, int position);
}
