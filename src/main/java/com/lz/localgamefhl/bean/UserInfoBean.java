/*
 * Data holder with an int status and two Strings, headurl and nickname, stored and returned
 * unchanged by plain accessors.
 */
package com.lz.localgamefhl.bean;

/**
 * Profile of the user; nickname and headurl are URL-encoded.
 */
public class UserInfoBean {

    private int status;
    /**
     * The getters return the raw stored text, so any decoding happens where the values are read.
     */
    private String headurl;
    private String nickname;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getHeadurl() {
        return headurl;
    }

    public void setHeadurl(String headurl) {
        this.headurl = headurl;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

}
