/*
 * Data holder with an int status and a list of ItemsBean wares. Each ware holds an id, a name, two
 * prices, a tag, a buy flag with its message and a width type, all as Strings. The setters store
 * values unchanged, and the list getter returns the stored reference, which may be null.
 */
package com.lz.localgamefhl.bean;

import java.util.List;

/**
 * The VIP wares on sale.
 */
public class VipWaresBean {

    private int status;
    private List<ItemsBean> items;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    /**
     * canbuy "0" cannot be bought (buymsg says why); width_type "1" is a wide card.
     */
    public static class ItemsBean {
        /**
         * waresid is plain text, and nothing here checks it for uniqueness across the list.
         */
        private String waresid;
        private String waresname;
        /**
         * nprice and oprice are both Strings, so any price comparison or discount calculation must
         * parse them first and handle null or non-numeric text.
         */
        private String nprice;
        private String oprice;
        private String tag;
        /**
         * canbuy and width_type are stored as Strings rather than booleans or ints, so any check
         * must compare text and allow for null.
         */
        private String canbuy;
        private String buymsg;
        private String width_type;

        public String getWaresid() {
            return waresid;
        }

        public void setWaresid(String waresid) {
            this.waresid = waresid;
        }

        public String getWaresname() {
            return waresname;
        }

        public void setWaresname(String waresname) {
            this.waresname = waresname;
        }

        public String getNprice() {
            return nprice;
        }

        public void setNprice(String nprice) {
            this.nprice = nprice;
        }

        public String getOprice() {
            return oprice;
        }

        public void setOprice(String oprice) {
            this.oprice = oprice;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getCanbuy() {
            return canbuy;
        }

        public void setCanbuy(String canbuy) {
            this.canbuy = canbuy;
        }

        public String getBuymsg() {
            return buymsg;
        }

        public void setBuymsg(String buymsg) {
            this.buymsg = buymsg;
        }

        public String getWidth_type() {
            return width_type;
        }

        public void setWidth_type(String width_type) {
            this.width_type = width_type;
        }

    }

}
