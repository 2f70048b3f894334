/*
 * Data holder with an int status and two lists. ItemsBean entries each hold two word strings, a
 * count, an id and a lock type. ZhutiWordsBean entries pair a theme string with a list of words.
 * The class only stores what its setters receive, so matching a theme's words against an entry's
 * words1 or words2 is left to callers.
 */
package com.lz.localgamefhl.bean;

import java.util.List;

/**
 * Super tokens of the poem library, with the words of each theme.
 */
public class SckChaoJiBean {

    private int status;
    private List<ItemsBean> items;
    /**
     * Kept apart from items; no index or key here ties a zhuti_words entry to an items entry.
     */
    private List<ZhutiWordsBean> zhuti_words;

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

    public List<ZhutiWordsBean> getZhuti_words() {
        return zhuti_words;
    }

    public void setZhuti_words(List<ZhutiWordsBean> zhuti_words) {
        this.zhuti_words = zhuti_words;
    }

    /**
     * words1 and words2 are URL-encoded.
     */
    public static class ItemsBean {
        private String words1;
        private String words2;
        /**
         * The count stays as text, so a null or non-numeric gscnt must be handled wherever it is
         * parsed.
         */
        private String gscnt;
        private String cjid;
        /**
         * cjid and locktype are raw Strings; nothing here checks or interprets them.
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

        public String getGscnt() {
            return gscnt;
        }

        public void setGscnt(String gscnt) {
            this.gscnt = gscnt;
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

    /**
     * A theme and its words, compared raw with the decoded words1/words2.
     */
    public static class ZhutiWordsBean {
        private String zhuti;
        /**
         * The word list is returned by reference and may be null if the setter never ran.
         */
        private List<String> words;

        public String getZhuti() {
            return zhuti;
        }

        public void setZhuti(String zhuti) {
            this.zhuti = zhuti;
        }

        public List<String> getWords() {
            return words;
        }

        public void setWords(List<String> words) {
            this.words = words;
        }

    }

}
