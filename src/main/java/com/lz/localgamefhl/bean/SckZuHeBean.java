/*
 * Data holder with an int status and a list of ItemsBean entries, each holding a combination, a
 * count and a lock type as Strings.
 */
package com.lz.localgamefhl.bean;

import java.util.List;

/**
 * Combined tokens of the poem library.
 */
public class SckZuHeBean {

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
     * zuhe is URL-encoded.
     */
    public static class ItemsBean {
        private String zuhe;
        /**
         * gscnt is kept as text, so a caller must parse it and allow for null or non-numeric
         * values before counting.
         */
        private String gscnt;
        private String locktype;

        public String getZuhe() {
            return zuhe;
        }

        public void setZuhe(String zuhe) {
            this.zuhe = zuhe;
        }

        public String getGscnt() {
            return gscnt;
        }

        public void setGscnt(String gscnt) {
            this.gscnt = gscnt;
        }

        public String getLocktype() {
            return locktype;
        }

        public void setLocktype(String locktype) {
            this.locktype = locktype;
        }

    }

}
