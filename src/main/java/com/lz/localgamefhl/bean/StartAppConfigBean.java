/*
 * Holds an app configuration response as a flat set of fields with getters and setters. It
 * contains an int status and msg, string settings grouped by the shared kp, aw, qp and cp
 * suffixes, several display switches, a long kp_cd_sec, and two lists of point records. There is
 * no parsing or defaulting here: every string and list is null, and kp_cd_sec is 0, until its
 * setter runs. Anyone reading this object must handle missing values themselves.
 */
package com.lz.localgamefhl.bean;

import java.util.List;

public class StartAppConfigBean {

    /**
     * There is one *_plat_cfg string for each suffix: kp, aw, qp and cp. The two codeid groups
     * below reuse these same suffixes.
     */
    private String kp_plat_cfg;
    private String aw_plat_cfg;
    private String qp_plat_cfg;
    private String cp_plat_cfg;
    /**
     * The csj_ group has five ids: the four shared suffixes plus xxl.
     */
    private String csj_kp_codeid;
    private String csj_aw_codeid;
    private String csj_qp_codeid;
    private String csj_cp_codeid;
    private String csj_xxl_codeid;
    /**
     * The gdt_ group also has five ids, but its fifth is bn rather than xxl. The two groups are
     * therefore not symmetric, and code that looks ids up by suffix must allow for that.
     */
    private String gdt_kp_codeid;
    private String gdt_aw_codeid;
    private String gdt_qp_codeid;
    private String gdt_cp_codeid;
    private String gdt_bn_codeid;
    /**
     * status is the only int here; the switches further down are all Strings.
     */
    private int status;
    private String msg;
    private String index_gg;
    private String qq_qun;
    /**
     * show_pingfen, show_smrz_dlg, force_active and show_pay_confirm are all Strings. Their on and
     * off states are whatever text the sender uses, so they must be compared as text, not read as
     * booleans.
     */
    private String show_pingfen;
    private String show_smrz_dlg;
    /**
     * This is the only long field and, unlike the switches, it is numeric. It reads 0 when never
     * set, so a zero cannot be told apart from a missing value.
     */
    private long kp_cd_sec;

    private String force_active;
    private String share_text;
    private String oaid_cert;
    private String show_pay_confirm;

    /**
     * Elements are LockPointBean records. The getter and setter hand out and store the same list
     * reference with no copy, so changes made through one holder show through the other.
     */
    private List<LockPointBean> locked_points;
    /**
     * Elements are TjPointBean records, each a tjid and tjpath pair.
     */
    private List<TjPointBean> tj_points;

    public List<TjPointBean> getTj_points() {
        return tj_points;
    }

    public void setTj_points(List<TjPointBean> tj_points) {
        this.tj_points = tj_points;
    }

    public List<LockPointBean> getLocked_points() {
        return locked_points;
    }

    public void setLocked_points(List<LockPointBean> locked_points) {
        this.locked_points = locked_points;
    }

    public String getOaid_cert() {
        return oaid_cert;
    }

    public void setOaid_cert(String oaid_cert) {
        this.oaid_cert = oaid_cert;
    }

    public String getShow_pay_confirm() {
        return show_pay_confirm;
    }

    public void setShow_pay_confirm(String show_pay_confirm) {
        this.show_pay_confirm = show_pay_confirm;
    }

    public String getShare_text() {
        return share_text;
    }

    public void setShare_text(String share_text) {
        this.share_text = share_text;
    }

    public String getForce_active() {
        return force_active;
    }

    public void setForce_active(String force_active) {
        this.force_active = force_active;
    }

    public long getKp_cd_sec() {
        return kp_cd_sec;
    }

    public void setKp_cd_sec(long kp_cd_sec) {
        this.kp_cd_sec = kp_cd_sec;
    }

    public String getShow_smrz_dlg() {
        return show_smrz_dlg;
    }

    public void setShow_smrz_dlg(String show_smrz_dlg) {
        this.show_smrz_dlg = show_smrz_dlg;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getKp_plat_cfg() {
        return kp_plat_cfg;
    }

    public void setKp_plat_cfg(String kp_plat_cfg) {
        this.kp_plat_cfg = kp_plat_cfg;
    }

    public String getAw_plat_cfg() {
        return aw_plat_cfg;
    }

    public void setAw_plat_cfg(String aw_plat_cfg) {
        this.aw_plat_cfg = aw_plat_cfg;
    }

    public String getQp_plat_cfg() {
        return qp_plat_cfg;
    }

    public void setQp_plat_cfg(String qp_plat_cfg) {
        this.qp_plat_cfg = qp_plat_cfg;
    }

    public String getCp_plat_cfg() {
        return cp_plat_cfg;
    }

    public void setCp_plat_cfg(String cp_plat_cfg) {
        this.cp_plat_cfg = cp_plat_cfg;
    }

    public String getCsj_kp_codeid() {
        return csj_kp_codeid;
    }

    public void setCsj_kp_codeid(String csj_kp_codeid) {
        this.csj_kp_codeid = csj_kp_codeid;
    }

    public String getCsj_aw_codeid() {
        return csj_aw_codeid;
    }

    public void setCsj_aw_codeid(String csj_aw_codeid) {
        this.csj_aw_codeid = csj_aw_codeid;
    }

    public String getCsj_qp_codeid() {
        return csj_qp_codeid;
    }

    public void setCsj_qp_codeid(String csj_qp_codeid) {
        this.csj_qp_codeid = csj_qp_codeid;
    }

    public String getCsj_cp_codeid() {
        return csj_cp_codeid;
    }

    public void setCsj_cp_codeid(String csj_cp_codeid) {
        this.csj_cp_codeid = csj_cp_codeid;
    }

    public String getCsj_xxl_codeid() {
        return csj_xxl_codeid;
    }

    public void setCsj_xxl_codeid(String csj_xxl_codeid) {
        this.csj_xxl_codeid = csj_xxl_codeid;
    }

    public String getGdt_kp_codeid() {
        return gdt_kp_codeid;
    }

    public void setGdt_kp_codeid(String gdt_kp_codeid) {
        this.gdt_kp_codeid = gdt_kp_codeid;
    }

    public String getGdt_aw_codeid() {
        return gdt_aw_codeid;
    }

    public void setGdt_aw_codeid(String gdt_aw_codeid) {
        this.gdt_aw_codeid = gdt_aw_codeid;
    }

    public String getGdt_qp_codeid() {
        return gdt_qp_codeid;
    }

    public void setGdt_qp_codeid(String gdt_qp_codeid) {
        this.gdt_qp_codeid = gdt_qp_codeid;
    }

    public String getGdt_cp_codeid() {
        return gdt_cp_codeid;
    }

    public void setGdt_cp_codeid(String gdt_cp_codeid) {
        this.gdt_cp_codeid = gdt_cp_codeid;
    }

    public String getGdt_bn_codeid() {
        return gdt_bn_codeid;
    }

    public void setGdt_bn_codeid(String gdt_bn_codeid) {
        this.gdt_bn_codeid = gdt_bn_codeid;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getIndex_gg() {
        return index_gg;
    }

    public void setIndex_gg(String index_gg) {
        this.index_gg = index_gg;
    }

    public String getQq_qun() {
        return qq_qun;
    }

    public void setQq_qun(String qq_qun) {
        this.qq_qun = qq_qun;
    }

    public String getShow_pingfen() {
        return show_pingfen;
    }

    public void setShow_pingfen(String show_pingfen) {
        this.show_pingfen = show_pingfen;
    }
}
