/*
 * Data holder with an int status and the VIP flag and expiry as Strings, set and read through
 * plain accessors without checks.
 */
package com.lz.localgamefhl.bean;

/**
 * VIP state: isvip "1" is VIP, expire_date is shown as text.
 */
public class VipInfoBean {

    private int status;
    /**
     * isvip is text, so a check has to compare strings and allow for null.
     */
    private String isvip;
    private String expire_date;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getIsvip() {
        return isvip;
    }

    public void setIsvip(String isvip) {
        this.isvip = isvip;
    }

    public String getExpire_date() {
        return expire_date;
    }

    public void setExpire_date(String expire_date) {
        this.expire_date = expire_date;
    }

}
