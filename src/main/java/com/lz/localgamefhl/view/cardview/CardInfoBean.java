/*
 * Extends the base card with the text, answer and counter data of one card item. The inherited
 * resLayout decides which delegate draws it, and whether CardUtil treats it as an unlock card.
 * CardUtil.chageCardToGsBean copies only gsid, title, author, chaodai, zhengwen and timian into a
 * GsBean. The answer words, the showAnswer and collection flags and the counters stay on this bean
 * alone. Both counters are kept as strings, so any caller doing arithmetic must parse them first.
 */
package com.lz.localgamefhl.view.cardview;

public class CardInfoBean extends CardBean {
    private String gsid;
    private String title;
    private String author;
    private String chaodai;
    private String zhengwen;
    private String timian;
    /**
     * Kept separate from word1 and word2, which have their own accessors and are never read in the
     * shown code.
     */
    private String word; //本关答案

    private String word1;
    private String word2;

    private boolean showAnswer; //是否显示答案，true就显示，false就不显示

    /**
     * The field carries the "is" prefix, so its accessors are isCollection and setCollection, not
     * isIsCollection.
     */
    private boolean isCollection;

    /**
     * Stored as text; a missing value stays null, not zero.
     */
    private String total_cnt; //总格子数量
    private String ad_unlock_cnt; //广告解锁的数量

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

    public boolean isCollection() {
        return isCollection;
    }

    public void setCollection(boolean collection) {
        isCollection = collection;
    }

    public boolean isShowAnswer() {
        return showAnswer;
    }

    public void setShowAnswer(boolean showAnswer) {
        this.showAnswer = showAnswer;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getGsid() {
        return gsid;
    }

    public void setGsid(String gsid) {
        this.gsid = gsid;
    }

    public String getTimian() {
        return timian;
    }

    public void setTimian(String timian) {
        this.timian = timian;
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

    public String getTotal_cnt() {
        return total_cnt;
    }

    public void setTotal_cnt(String total_cnt) {
        this.total_cnt = total_cnt;
    }

    public String getAd_unlock_cnt() {
        return ad_unlock_cnt;
    }

    public void setAd_unlock_cnt(String ad_unlock_cnt) {
        this.ad_unlock_cnt = ad_unlock_cnt;
    }
}
