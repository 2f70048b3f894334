/*
 * Carries a response with an int status, a msg string and four lists: WordItemsBean entries plus
 * three nested record types defined here. Nothing is validated or defaulted, so a list left unset
 * stays null and callers must check before iterating.
 */
package com.lz.localgamefhl.bean;

import java.util.List;

public class PkFhlWrodsBean {

    /**
     * status reads 0 until its setter runs, so a zero cannot be told apart from a value that was
     * never set.
     */
    private int status;
    private List<WordItemsBean> word_items;
    private List<ZhuTiItemsBean> zhuti_items;
    private String msg;
    private List<ZuHeItemsBean> zuhe_items;
    private List<ChaoJiItemsBean> chaoji_items;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<WordItemsBean> getWord_items() {
        return word_items;
    }

    public void setWord_items(List<WordItemsBean> word_items) {
        this.word_items = word_items;
    }

    public List<ZhuTiItemsBean> getZhuti_items() {
        return zhuti_items;
    }

    public void setZhuti_items(List<ZhuTiItemsBean> zhuti_items) {
        this.zhuti_items = zhuti_items;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<ZuHeItemsBean> getZuhe_items() {
        return zuhe_items;
    }

    public void setZuhe_items(List<ZuHeItemsBean> zuhe_items) {
        this.zuhe_items = zuhe_items;
    }

    public List<ChaoJiItemsBean> getChaoji_items() {
        return chaoji_items;
    }

    public void setChaoji_items(List<ChaoJiItemsBean> chaoji_items) {
        this.chaoji_items = chaoji_items;
    }

    /**
     * Wraps a single zuhe string. ZhuTiItemsBean below has the same one-string shape for zhuti.
     */
    public static class ZuHeItemsBean {
        private String zuhe;

        public String getZuhe() {
            return zuhe;
        }

        public void setZuhe(String zuhe) {
            this.zuhe = zuhe;
        }
    }

    public static class ZhuTiItemsBean {

        private String zhuti;

        public String getZhuti() {
            return zhuti;
        }

        public void setZhuti(String zhuti) {
            this.zhuti = zhuti;
        }
    }

    /**
     * Holds an id string cjid with two word strings, words1 and words2. They are separate fields
     * rather than a list, so each record carries exactly two.
     */
    public static class ChaoJiItemsBean {

        private String cjid;
        private String words1;
        private String words2;

        public String getCjid() {
            return cjid;
        }

        public void setCjid(String cjid) {
            this.cjid = cjid;
        }

        public String getWords1() {
            return words1;
        }

        public void setWords1(String words1) {
            this.words1 = words1;
        }

        public String getWords2() {
            return words2;
        }

        public void setWords2(String words2) {
            this.words2 = words2;
        }
    }
}
