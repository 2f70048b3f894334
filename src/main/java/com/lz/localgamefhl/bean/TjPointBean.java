/*
 * Pairs a tjid string with a tjpath string. StartAppConfigBean keeps a list of these in tj_points.
 */
package com.lz.localgamefhl.bean;

public class TjPointBean {
    private String tjid;
    private String tjpath;

    public String getTjid() {
        return tjid;
    }

    public void setTjid(String tjid) {
        this.tjid = tjid;
    }

    public String getTjpath() {
        return tjpath;
    }

    public void setTjpath(String tjpath) {
        this.tjpath = tjpath;
    }
}
