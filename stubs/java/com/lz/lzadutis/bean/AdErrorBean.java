// Stand-in for com.lz.lzadutis.bean.AdErrorBean of the maker's ad SDK (lzadutis), which no
// registry serves. Written from the app's calls only.
package com.lz.lzadutis.bean;

/**
 * A failed ad. Error code -1 means no ad was configured or matched; the app then stays silent.
 */
public class AdErrorBean {
    private int errorCode;

    public AdErrorBean(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
