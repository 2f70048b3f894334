/*
 * Holds one flat record in a single object: text fields, author fields, level and unlock fields,
 * fill positions, a word list, and status and message. There are only getters and setters with no
 * checks or conversion. Fields left unset stay null, or 0 or false for primitives.
 */
package com.lz.localgamefhl.bean;

import java.util.List;

public class GsBean {

    private String gsid;
    private String title;
    private String author;
    private String chaodai;
    private String zhengwen;
    /**
     * Both are int, so missing values read as 0 rather than null.
     */
    private int uid;
    private int itime;
    /**
     * Defaults to false; the getter is isHasCollection.
     */
    private boolean hasCollection;
    private int status;
    private String msg;
    private String intro;
    private String zhushi;
    /**
     * Unlock flags are kept as strings, not booleans, so callers compare their text.
     */
    private String next_level_must_vip;
    private String next_level_need_unlock;
    /**
     * Levels are strings; any arithmetic on them needs parsing first.
     */
    private String total_lv;
    private String lv;
    private String timian;
    private String word;
    private String locktype;
    private String user_level;
    /**
     * Same type as the listEmptyPos parameter of FhlQuestionShowAdapter.showQuestion.
     */
    private List<Integer> fills;
    /**
     * A list of strings, null until set.
     */
    private List<String> grx;
    private String word1;
    private String word2;
    /**
     * Free-text error field, separate from msg.
     */
    private String errorString;
    /**
     * A string, unlike the int uid field above.
     */
    private String authorid;

    public String getLocktype() {
        return locktype;
    }

    public void setLocktype(String locktype) {
        this.locktype = locktype;
    }

    public String getWord1() {
        return word1;
    }

    public void setWord1(String word1) {
        this.word1 = word1;
    }

    public String getWord2() {
        return word2;
    }

    public void setWord2(String word2) {
        this.word2 = word2;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getNext_level_must_vip() {
        return next_level_must_vip;
    }

    public void setNext_level_must_vip(String next_level_must_vip) {
        this.next_level_must_vip = next_level_must_vip;
    }

    public String getNext_level_need_unlock() {
        return next_level_need_unlock;
    }

    public void setNext_level_need_unlock(String next_level_need_unlock) {
        this.next_level_need_unlock = next_level_need_unlock;
    }

    public String getUser_level() {
        return user_level;
    }

    public void setUser_level(String user_level) {
        this.user_level = user_level;
    }

    public String getErrorString() {
        return errorString;
    }

    public void setErrorString(String errorString) {
        this.errorString = errorString;
    }

    public String getTotal_lv() {
        return total_lv;
    }

    public void setTotal_lv(String total_lv) {
        this.total_lv = total_lv;
    }

    public String getLv() {
        return lv;
    }

    public void setLv(String lv) {
        this.lv = lv;
    }

    public String getTimian() {
        return timian;
    }

    public void setTimian(String timian) {
        this.timian = timian;
    }

    public List<Integer> getFills() {
        return fills;
    }

    public void setFills(List<Integer> fills) {
        this.fills = fills;
    }

    public List<String> getGrx() {
        return grx;
    }

    public void setGrx(List<String> grx) {
        this.grx = grx;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getZhushi() {
        return zhushi;
    }

    public void setZhushi(String zhushi) {
        this.zhushi = zhushi;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isHasCollection() {
        return hasCollection;
    }

    public void setHasCollection(boolean hasCollection) {
        this.hasCollection = hasCollection;
    }

    public int getItime() {
        return itime;
    }

    public void setItime(int itime) {
        this.itime = itime;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getAuthorid() {
        return authorid;
    }

    public void setAuthorid(String authorid) {
        this.authorid = authorid;
    }

    public String getGsid() {
        return gsid;
    }

    public void setGsid(String gsid) {
        this.gsid = gsid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getChaodai() {
        return chaodai;
    }

    public void setChaodai(String chaodai) {
        this.chaodai = chaodai;
    }

    public String getZhengwen() {
        return zhengwen;
    }

    public void setZhengwen(String zhengwen) {
        this.zhengwen = zhengwen;
    }

}
