package com.lz.localgamefhl.bean;

import java.util.List;

/**
 * Answer of queryFhlRjAllGs: the poems and the version (sver) stored with the cached file.
 * An empty item list means the cached file is still current.
 */
public class GuShiVersionBean {

    private int status;
    private List<GuShiItemsBean> items;
    private String sver;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<GuShiItemsBean> getItems() {
        return items;
    }

    public void setItems(List<GuShiItemsBean> items) {
        this.items = items;
    }

    public String getSver() {
        return sver;
    }

    public void setSver(String sver) {
        this.sver = sver;
    }

}
