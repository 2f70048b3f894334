package com.lz.localgamefhl.bean;

/**
 * One poem of the full poem list, also cached as JSON in the "gushi_file" file.
 */
public class GuShiItemsBean {

    private String gsid;
    private String title;
    private String author;
    private String zhengwen;

    public String getGsid() {
        return gsid;
    }

    public void setGsid(String gsid) {
        this.gsid = gsid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getZhengwen() {
        return zhengwen;
    }

    public void setZhengwen(String zhengwen) {
        this.zhengwen = zhengwen;
    }

}
