/*
 * Delegate for rows whose itemType is 2; it supplies item_pk_end and binds no data, so the row
 * shows only what that layout draws.
 */
package com.lz.localgamefhl.adapter;

import com.lz.localgamefhl.R;
import com.lz.localgamefhl.bean.PkListItemBean;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class PkAdapterEnd implements ItemViewDelegate<PkListItemBean> {

    public PkAdapterEnd(){

    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_pk_end;
    }

    @Override
    public boolean isForViewType(PkListItemBean item, int position) {
        return item.getItemType()==2;
    }

    @Override
    public void convert(ViewHolder holder, PkListItemBean item, int position) {

    }
}
