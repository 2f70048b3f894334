/*
 * Data holder for one token's summary: an int status, counts and levels as Strings, and two nested
 * lists of LpItemsBean and MjItemsBean entries. Every field is set and read only through plain
 * accessors with no parsing or checks. Numeric text therefore stays as received, and either list
 * may be null until its setter runs.
 */
package com.lz.localgamefhl.bean;

import java.util.List;

/**
 * Summary of one token. Every count is a String: card_total_cnt goes straight to setText.
 */
public class LingPaiDetailBean {

    private int status;
    /**
     * Held as text, so a caller that needs arithmetic must parse it and handle a null or
     * non-numeric value itself.
     */
    private String card_total_cnt;
    /**
     * The sccg and scxc pairs each hold a user level and a total level as Strings; nothing here
     * checks that the user value is at most the total.
     */
    private String sccg_user_level;
    private String sccg_total_level;
    private String scxc_user_level;
    private String scxc_total_level;
    /**
     * Both lists are returned by reference, so a caller that changes a returned list changes this
     * object's state.
     */
    private List<LpItemsBean> lp_items;
    private List<MjItemsBean> mj_items;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCard_total_cnt() {
        return card_total_cnt;
    }

    public void setCard_total_cnt(String card_total_cnt) {
        this.card_total_cnt = card_total_cnt;
    }

    public String getSccg_user_level() {
        return sccg_user_level;
    }

    public void setSccg_user_level(String sccg_user_level) {
        this.sccg_user_level = sccg_user_level;
    }

    public String getSccg_total_level() {
        return sccg_total_level;
    }

    public void setSccg_total_level(String sccg_total_level) {
        this.sccg_total_level = sccg_total_level;
    }

    public String getScxc_user_level() {
        return scxc_user_level;
    }

    public void setScxc_user_level(String scxc_user_level) {
        this.scxc_user_level = scxc_user_level;
    }

    public String getScxc_total_level() {
        return scxc_total_level;
    }

    public void setScxc_total_level(String scxc_total_level) {
        this.scxc_total_level = scxc_total_level;
    }

    public List<LpItemsBean> getLp_items() {
        return lp_items;
    }

    public void setLp_items(List<LpItemsBean> lp_items) {
        this.lp_items = lp_items;
    }

    public List<MjItemsBean> getMj_items() {
        return mj_items;
    }

    public void setMj_items(List<MjItemsBean> mj_items) {
        this.mj_items = mj_items;
    }

    /**
     * A related token; which of word/zuhe/zhuti/words1+words2 is set depends on its kind.
     */
    public static class LpItemsBean {
        /**
         * Every field of an entry is a String, and any of them may be null, since only the setters
         * fill them.
         */
        private String cjid;
        /**
         * locktype is kept as raw text; no value of it is interpreted in this class.
         */
        private String locktype;
        private String word;
        private String words;
        private String words1;
        private String words2;
        private String zhuti;
        private String zuhe;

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

        public String getWord() {
            return word;
        }

        public void setWord(String word) {
            this.word = word;
        }

        public String getWords() {
            return words;
        }

        public void setWords(String words) {
            this.words = words;
        }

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

        public String getZhuti() {
            return zhuti;
        }

        public void setZhuti(String zhuti) {
            this.zhuti = zhuti;
        }

        public String getZuhe() {
            return zuhe;
        }

        public void setZuhe(String zuhe) {
            this.zuhe = zuhe;
        }

    }

    /**
     * A famous line (timian) with its poem.
     */
    public static class MjItemsBean {
        /**
         * Four String fields with no link enforced to any poem list; gsid is text, not a number.
         */
        private String author;
        private String gsid;
        private String timian;
        private String title;

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getGsid() {
            return gsid;
        }

        public void setGsid(String gsid) {
            this.gsid = gsid;
        }

        public String getTimian() {
            return timian;
        }

        public void setTimian(String timian) {
            this.timian = timian;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

    }

}
