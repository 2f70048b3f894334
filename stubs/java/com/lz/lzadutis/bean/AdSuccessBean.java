// Stand-in for com.lz.lzadutis.bean.AdSuccessBean of the maker's ad SDK (lzadutis), which no
// registry serves. Written from the app's calls only.
package com.lz.lzadutis.bean;

/**
 * What a finished ad reports: its code id, its kind ("jl" or "kp") and how often it was clicked.
 */
public class AdSuccessBean {
    private String codeid;
    private String type;
    private int clickCnt;

    public AdSuccessBean(String codeid, String type, int clickCnt) {
        this.codeid = codeid;
        this.type = type;
        this.clickCnt = clickCnt;
    }

    public String getCodeid() {
        return codeid;
    }

    public String getType() {
        return type;
    }

    public int getClickCnt() {
        return clickCnt;
    }
}
