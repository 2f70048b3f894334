/*
 * Data holder with an int status and a list of GsBean entries; the accessors store and return the
 * list reference as is, so it may be null.
 */
package com.lz.localgamefhl.bean;

import java.util.List;

/**
 * Answer of queryMrGs: the poem of the day.
 */
public class MrgsBean {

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
