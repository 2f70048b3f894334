/*
 * Holds one scene's settings as ten strings with plain getters and setters. They are the scene and
 * its scenename, a parent_scene, several tl_ values including a reset day, and three ad limits.
 */
package com.lz.localgamefhl.bean;

public class TiliBean {

    /**
     * Even count-like fields such as max_ad_times and day_max_ad_times are Strings. Callers must
     * parse them and handle null or non-numeric text before doing arithmetic.
     */
    private String max_ad_times;
    private String day_max_ad_times;
    private String no_ad_days;

    private String  scene;
    private String scenename;
    /**
     * tl_num, tl_num_zs and tl_num_recover are three separate strings; nothing here relates them
     * arithmetically.
     */
    private String tl_num_zs;
    private String tl_num;
    private String tl_num_recover;
    private String tl_reset_day;
    /**
     * parent_scene is kept beside scene as a plain string; this class neither resolves nor
     * validates the relation between them.
     */
    private String parent_scene;

    public String getMax_ad_times() {
        return max_ad_times;
    }

    public void setMax_ad_times(String max_ad_times) {
        this.max_ad_times = max_ad_times;
    }

    public String getNo_ad_days() {
        return no_ad_days;
    }

    public void setNo_ad_days(String no_ad_days) {
        this.no_ad_days = no_ad_days;
    }

    public String getDay_max_ad_times() {
        return day_max_ad_times;
    }

    public void setDay_max_ad_times(String day_max_ad_times) {
        this.day_max_ad_times = day_max_ad_times;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getScenename() {
        return scenename;
    }

    public void setScenename(String scenename) {
        this.scenename = scenename;
    }

    public String getTl_num_zs() {
        return tl_num_zs;
    }

    public void setTl_num_zs(String tl_num_zs) {
        this.tl_num_zs = tl_num_zs;
    }

    public String getTl_num() {
        return tl_num;
    }

    public void setTl_num(String tl_num) {
        this.tl_num = tl_num;
    }

    public String getTl_num_recover() {
        return tl_num_recover;
    }

    public void setTl_num_recover(String tl_num_recover) {
        this.tl_num_recover = tl_num_recover;
    }

    public String getTl_reset_day() {
        return tl_reset_day;
    }

    public void setTl_reset_day(String tl_reset_day) {
        this.tl_reset_day = tl_reset_day;
    }

    public String getParent_scene() {
        return parent_scene;
    }

    public void setParent_scene(String parent_scene) {
        this.parent_scene = parent_scene;
    }
}
