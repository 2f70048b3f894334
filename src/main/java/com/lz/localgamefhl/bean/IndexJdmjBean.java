/*
 * Data holder for an int status and a list of nested ItemsBean entries, each with five String
 * fields. The setters store values exactly as given and never decode them, so any decoding has to
 * happen where the values are read.
 */
package com.lz.localgamefhl.bean;

import java.util.List;

/**
 * Famous lines shown on the home page, each with the word it holds and its poem.
 */
public class IndexJdmjBean {

    private int status;
    /**
     * Null until setItems runs; the getter returns the same list reference, so a caller that edits
     * the list edits this object.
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
     * word, timian, author and title are URL-encoded.
     */
    public static class ItemsBean {
        private String word;
        private String timian;
        private String author;
        private String title;
        /**
         * Kept as a String like the other four fields, not parsed to a number.
         */
        private String gsid;

        public String getWord() {
            return word;
        }

        public void setWord(String word) {
            this.word = word;
        }

        public String getTimian() {
            return timian;
        }

        public void setTimian(String timian) {
            this.timian = timian;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getGsid() {
            return gsid;
        }

        public void setGsid(String gsid) {
            this.gsid = gsid;
        }

    }

}
