/*
 * Supplies one item view delegate per card layout for a multi-type RecyclerView adapter, in the
 * form of CardAdapter. A card is handled by a delegate only when the card's resLayout equals that
 * delegate's layout id. Binding is not done here; every convert call is passed on to the shared
 * OnItemStatusChange listener.
 */
package com.lz.localgamefhl.view.cardview;

import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

// 卡片条目代理 实现ItemViewDelegate，供 MultiItemTypeAdapter 使用
public class CardAdapter implements ItemViewDelegate<CardBean> {
    private int layoutRes;
    private OnItemStatusChange onItemStatusChange; //适配器 item 状态改变监听器

    // 构造器 传入布局文件和Item状态监听器
    public CardAdapter(int layoutRes, OnItemStatusChange onItemStatusChange) {
        this.layoutRes = layoutRes;
        this.onItemStatusChange = onItemStatusChange;
    }

    // 获得 item的布局
    @Override
    public int getItemViewLayoutId() {
        return layoutRes;
    }

    // 根据 item 的布局资源判断是否由本代理处理
    @Override
    public boolean isForViewType(CardBean item, int position) {
        // Matching is by exact layout id, so a card whose resLayout was never set (0) matches no
        // delegate built with a real layout id.
        return item.getResLayout() == layoutRes;
    }

    @Override
    public void convert(ViewHolder holder, CardBean cardBean, int position) {
        // With a null listener, rows are inflated but left unbound.
        if (onItemStatusChange != null) {
            onItemStatusChange.onCardItemConvert(holder, cardBean, position);
        }
    }
}
