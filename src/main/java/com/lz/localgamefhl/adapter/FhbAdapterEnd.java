/*
 * Binds the closing row of the verse exchange list, used for items whose type is 2, and always
 * shows the fixed "对局已结束" text.
 */
package com.lz.localgamefhl.adapter;

import android.widget.TextView;

import com.lz.localgamefhl.R;
import com.lz.localgamefhl.bean.PkListItemBean;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * 飞花
 */
public class FhbAdapterEnd implements ItemViewDelegate<PkListItemBean> {

	public FhbAdapterEnd() {
	}

	@Override
	public int getItemViewLayoutId() {
		return R.layout.item_pk_end;
	}

	@Override
	public boolean isForViewType(PkListItemBean item, int position) {
		// Type 2 keeps this row apart from the opponent (0) and player (1) rows.
		return item.getItemType() == 2;
	}

	@Override
	public void convert(ViewHolder holder, final PkListItemBean pkListItemBean, int position) {
		TextView tvEndText = (TextView) holder.getView(R.id.tv_end_text);
		tvEndText.setText("对局已结束");
	}
}
