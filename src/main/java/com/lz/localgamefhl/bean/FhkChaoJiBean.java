/*
 * Holds a list of super tokens together with a status code, as plain data with no logic. Each item
 * has two URL-encoded word fields plus tm_cnt, cjid and locktype, and every item value is a
 * string.
 */
package com.lz.localgamefhl.bean;

import java.util.List;

/**
 * Super tokens of the token library.
 */
public class FhkChaoJiBean {

    private int status;
    /**
     * Null until set, so a caller should check it before iterating.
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
     * words1 and words2 are URL-encoded.
     */
    public static class ItemsBean {
        private String words1;
        private String words2;
        private String tm_cnt;
        private String cjid;
        /**
         * locktype is a string, so a lock state is compared as text, not as a number.
         */
        private String locktype;

        public String getWords1() {
            return words1;
        }

        public void setWords1(String words1) {
            this.words1 = words1;
        }

        public String getWords2() {
            return words2;
        }

        public void setWords2(String words2) {
            this.words2 = words2;
        }

        public String getTm_cnt() {
            return tm_cnt;
        }

        public void setTm_cnt(String tm_cnt) {
            this.tm_cnt = tm_cnt;
        }

        public String getCjid() {
            return cjid;
        }

        public void setCjid(String cjid) {
            this.cjid = cjid;
        }

        public String getLocktype() {
            return locktype;
        }

        public void setLocktype(String locktype) {
            this.locktype = locktype;
        }

    }

}
