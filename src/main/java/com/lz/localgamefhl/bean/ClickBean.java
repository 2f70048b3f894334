package com.lz.localgamefhl.bean;

/**
 * What a tap does: method names a ClickUtil action, config carries its JSON (URL-encoded),
 * url is for "Browser" and qq for "OpenQQ".
 */
public class ClickBean {

    private String method;
    private String config;
    private String url;
    private String qq;

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getConfig() {
        return config;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

}
