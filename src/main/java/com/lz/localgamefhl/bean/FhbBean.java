/*
 * Holds one ranking board as plain fields with getters and setters and no logic of its own. The
 * outer object carries the board's status, mode and word, the current user's row in MyinfoBean and
 * the ranked rows in ItemsBean. Both row types keep a rank, a head image url and a nickname, with
 * the count under a different key in each. Ranks and counts are kept as strings, so any numeric
 * use must parse them first.
 */
package com.lz.localgamefhl.bean;

import java.util.List;

/**
 * One daily ranking board: its mode and word, the user's own row and the ranked rows.
 */
public class FhbBean {

    /**
     * Result code, held as an int unlike every other value in this class.
     */
    private int status;
    private String pkmode;
    private String word;
    /**
     * Java leaves it null until it is set, so callers should check it before reading the user's
     * row.
     */
    private MyinfoBean myinfo;
    /**
     * Also null until set, so an empty board and a missing list are different values here.
     */
    private List<ItemsBean> items;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPkmode() {
        return pkmode;
    }

    public void setPkmode(String pkmode) {
        this.pkmode = pkmode;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public MyinfoBean getMyinfo() {
        return myinfo;
    }

    public void setMyinfo(MyinfoBean myinfo) {
        this.myinfo = myinfo;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    /**
     * user_rightcnt "0" means the user has no score today.
     */
    public static class MyinfoBean {
        private String headurl;
        private String nickname;
        private String user_rank;
        private String user_rightcnt;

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

        public String getUser_rank() {
            return user_rank;
        }

        public void setUser_rank(String user_rank) {
            this.user_rank = user_rank;
        }

        public String getUser_rightcnt() {
            return user_rightcnt;
        }

        public void setUser_rightcnt(String user_rightcnt) {
            this.user_rightcnt = user_rightcnt;
        }

    }

    /**
     * One ranked row.
     */
    public static class ItemsBean {
        private String rank;
        private String headurl;
        private String nickname;
        /**
         * Count for this row; it is named rightcnt here but user_rightcnt in MyinfoBean, so the
         * two row types cannot share one class.
         */
        private String rightcnt;

        public String getRank() {
            return rank;
        }

        public void setRank(String rank) {
            this.rank = rank;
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

        public String getRightcnt() {
            return rightcnt;
        }

        public void setRightcnt(String rightcnt) {
            this.rightcnt = rightcnt;
        }

    }

}
