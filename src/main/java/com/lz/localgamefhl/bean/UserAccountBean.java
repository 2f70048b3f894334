package com.lz.localgamefhl.bean;

/**
 * Answer of UserReg / AutoLogin / WeChat login: the user id and token to store.
 */
public class UserAccountBean {

    private int status;
    private String userid;
    private String token;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

}
