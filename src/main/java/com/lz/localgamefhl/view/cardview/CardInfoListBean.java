/*
 * Holds a status code, a message and one list of CardInfoBean items, plus grid counts and the card
 * ids that bound the current page. Every counter and id is kept as a string, so readers must parse
 * it before comparing or adding. No getter copies or checks anything, so each field reads back
 * null, or 0 for status, until it is set.
 */
package com.lz.localgamefhl.view.cardview;

import java.util.List;

//卡片列表实体
public class CardInfoListBean {
    private int status;
    private String msg; //成功或者失败提示

    /**
     * getItems hands back this same list reference, so changes made through it change this bean.
     */
    private List<CardInfoBean> items; //列表数据
    private String unlock_cnt; //解锁的格子数量
    private String total_cnt; //总的格子数量
    /**
     * Together with curpage_end, this marks the first and last card ids of the page the items
     * belong to.
     */
    private String curpage_start; //当前页的起始card卡id
    private String curpage_end; //当前页的结束card卡id
    private String nextpage_locktype; //下一页被锁的类型
    private String ad_unlock_cnt; //广告解锁了几个

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<CardInfoBean> getItems() {
        return items;
    }

    public void setItems(List<CardInfoBean> items) {
        this.items = items;
    }

    public String getUnlock_cnt() {
        return unlock_cnt;
    }

    public void setUnlock_cnt(String unlock_cnt) {
        this.unlock_cnt = unlock_cnt;
    }

    public String getTotal_cnt() {
        return total_cnt;
    }

    public void setTotal_cnt(String total_cnt) {
        this.total_cnt = total_cnt;
    }

    public String getCurpage_start() {
        return curpage_start;
    }

    public void setCurpage_start(String curpage_start) {
        this.curpage_start = curpage_start;
    }

    public String getCurpage_end() {
        return curpage_end;
    }

    public void setCurpage_end(String curpage_end) {
        this.curpage_end = curpage_end;
    }

    public String getNextpage_locktype() {
        return nextpage_locktype;
    }

    public void setNextpage_locktype(String nextpage_locktype) {
        this.nextpage_locktype = nextpage_locktype;
    }

    public String getAd_unlock_cnt() {
        return ad_unlock_cnt;
    }

    public void setAd_unlock_cnt(String ad_unlock_cnt) {
        this.ad_unlock_cnt = ad_unlock_cnt;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
