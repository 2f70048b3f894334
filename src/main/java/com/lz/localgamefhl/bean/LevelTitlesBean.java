package com.lz.localgamefhl.bean;

import java.util.List;

/**
 * Level or card titles of one token, in level order. Titles are URL-encoded.
 */
public class LevelTitlesBean {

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
     * title : URL-encoded
     */
    public static class ItemsBean {
        private String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

    }

}
