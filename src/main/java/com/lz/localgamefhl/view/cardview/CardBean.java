/*
 * Base type for every card in the pager: a page key, cardxh, and the layout id used to pick its
 * view delegate.
 */
package com.lz.localgamefhl.view.cardview;

public class CardBean {
    private String cardxh;

    public String getCardxh() {
        return cardxh;
    }

    public void setCardxh(String cardxh) {
        this.cardxh = cardxh;
    }

    /**
     * Must equal one of the ids passed to CardView.setAdapter, or no delegate will claim the card.
     */
    private int resLayout; //视图资源

    public int getResLayout() {
        return resLayout;
    }

    public void setResLayout(int resLayout) {
        this.resLayout = resLayout;
    }

}
