/*
 * Static helpers for card items: one tells whether a layout id is a locked card, and the other
 * copies a card's poem fields into a GsBean.
 */
package com.lz.localgamefhl.view.cardview;

import com.lz.localgamefhl.R;
import com.lz.localgamefhl.bean.GsBean;

public class CardUtil {

    /**
     * 是否是解锁页面
     */
    public static boolean isUnlockCard(int resId) {
        // True for exactly eight layout ids, the ad and vip variants of the dz, zhuti, zuhe and
        // chaoji cards; any other id, 0 included, gives false.
        if (resId == R.layout.item_card_dz_ad ||
                resId == R.layout.item_card_dz_vip ||
                resId == R.layout.item_card_zhuti_ad ||
                resId == R.layout.item_card_zhuti_vip ||
                resId == R.layout.item_card_zuhe_ad ||
                resId == R.layout.item_card_zuhe_vip ||
                resId == R.layout.item_card_chaoji_ad ||
                resId == R.layout.item_card_chaoji_vip) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 卡片bean转化为 GsBean
     */
    public static GsBean chageCardToGsBean(CardInfoBean bean) {
        // A null card maps to a null GsBean, so callers must check the result.
        if (bean == null) {
            return null;
        }
        // Only six text fields carry over; the answer words, flags, counters and layout id are
        // dropped.
        GsBean gsBean = new GsBean();
        gsBean.setGsid(bean.getGsid());
        gsBean.setTitle(bean.getTitle());
        gsBean.setAuthor(bean.getAuthor());
        gsBean.setChaodai(bean.getChaodai());
        gsBean.setZhengwen(bean.getZhengwen());
        gsBean.setTimian(bean.getTimian());
        return gsBean;
    }
}
