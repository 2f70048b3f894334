/*
 * Plain data holder: an int status and a list of GsBean, read and written only through the getters
 * and setters with no checks, so items may be null.
 */
package com.lz.localgamefhl.bean;

import java.util.List;

/**
 * One page of the poem list.
 */
public class GsListBean {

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
