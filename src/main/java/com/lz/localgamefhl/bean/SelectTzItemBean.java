/*
 * Holds a response with an int status, a msg string and two lists, jj_items and rm_items. Both
 * lists use the TzZhuTiBean element type, so code written for one list fits the other.
 */
package com.lz.localgamefhl.bean;

import java.util.List;

public class SelectTzItemBean {

    private String msg;
    private int status;
    private List<TzZhuTiBean> jj_items;
    private List<TzZhuTiBean> rm_items;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<TzZhuTiBean> getRm_items() {
        return rm_items;
    }

    public void setRm_items(List<TzZhuTiBean> rm_items) {
        this.rm_items = rm_items;
    }

    public List<TzZhuTiBean> getJj_items() {
        return jj_items;
    }

    public void setJj_items(List<TzZhuTiBean> jj_items) {
        this.jj_items = jj_items;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Three strings per entry. isforvip is text, not a boolean, so any check on it must compare
     * its string value, and words is one string rather than a list.
     */
    public static class TzZhuTiBean {

        private String isforvip;
        private String zhuti;
        private String words;

        public String getIsforvip() {
            return isforvip;
        }

        public void setIsforvip(String isforvip) {
            this.isforvip = isforvip;
        }

        public String getZhuti() {
            return zhuti;
        }

        public void setZhuti(String zhuti) {
            this.zhuti = zhuti;
        }

        public String getWords() {
            return words;
        }

        public void setWords(String words) {
            this.words = words;
        }
    }



}
