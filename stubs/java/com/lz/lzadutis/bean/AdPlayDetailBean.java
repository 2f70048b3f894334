// Stand-in for com.lz.lzadutis.bean.AdPlayDetailBean of the maker's ad SDK (lzadutis), which no
// registry serves. Written from the app's calls only; the app stores a Gson list of these.
package com.lz.lzadutis.bean;

/**
 * One entry of the ad play plan: which platform plays which kind of ad, how many times.
 */
public class AdPlayDetailBean {
    private int targetPlayCount;
    private int hasPlayCount;
    private String type;
    private int oritation;
    private String plat;

    public AdPlayDetailBean() {
    }

    public void setTargetPlayCount(int targetPlayCount) {
        this.targetPlayCount = targetPlayCount;
    }

    public void setHasPlayCount(int hasPlayCount) {
        this.hasPlayCount = hasPlayCount;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setOritation(int oritation) {
        this.oritation = oritation;
    }

    public void setPlat(String plat) {
        this.plat = plat;
    }
}
