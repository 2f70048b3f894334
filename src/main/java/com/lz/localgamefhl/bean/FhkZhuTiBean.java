/*
 * Holds a list of theme tokens together with a status code, as plain data with no logic. Each item
 * has a URL-encoded zhuti and words plus maxlv and locktype, all kept as strings.
 */
package com.lz.localgamefhl.bean;

import java.util.List;

/**
 * Theme tokens of the token library.
 */
public class FhkZhuTiBean {

    private int status;
    /**
     * Null until set; check it before iterating.
     */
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
     * zhuti and words are URL-encoded.
     */
    public static class ItemsBean {
        private String zhuti;
        /**
         * maxlv and locktype are strings, so level or lock checks must parse them or compare them
         * as text.
         */
        private String maxlv;
        private String words;
        private String locktype;

        public String getZhuti() {
            return zhuti;
        }

        public void setZhuti(String zhuti) {
            this.zhuti = zhuti;
        }

        public String getMaxlv() {
            return maxlv;
        }

        public void setMaxlv(String maxlv) {
            this.maxlv = maxlv;
        }

        public String getWords() {
            return words;
        }

        public void setWords(String words) {
            this.words = words;
        }

        public String getLocktype() {
            return locktype;
        }

        public void setLocktype(String locktype) {
            this.locktype = locktype;
        }

    }

}
