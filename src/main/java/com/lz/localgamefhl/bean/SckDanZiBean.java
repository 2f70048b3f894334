/*
 * Data holder with an int status and a list of ItemsBean entries, each holding a word, a count and
 * a lock type, all Strings stored unchanged by the setters.
 */
package com.lz.localgamefhl.bean;

import java.util.List;

/**
 * Single-character tokens of the poem library.
 */
public class SckDanZiBean {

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
     * word is URL-encoded.
     */
    public static class ItemsBean {
        private String word;
        /**
         * gscnt is text, so parsing it and handling null or non-numeric values is up to the
         * caller.
         */
        private String gscnt;
        /**
         * locktype is kept raw; no value of it is interpreted here.
         */
        private String locktype;

        public String getWord() {
            return word;
        }

        public void setWord(String word) {
            this.word = word;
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
