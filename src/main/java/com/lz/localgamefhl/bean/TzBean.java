/*
 * Data holder pairing an int status with a list of GsBean entries; the accessors store and return
 * the list reference as is, with no null check.
 */
package com.lz.localgamefhl.bean;

import java.util.List;

/**
 * Poems of one fill-in challenge.
 */
public class TzBean {

    private int status;
    private List<GsBean> items;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<GsBean> getItems() {
        return items;
    }

    public void setItems(List<GsBean> items) {
        this.items = items;
    }

}
