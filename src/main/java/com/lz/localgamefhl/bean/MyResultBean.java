package com.lz.localgamefhl.bean;

/**
 * Result totals read from table_dt_sum: times played and best score, per word or per type.
 */
public class MyResultBean {

    private String word;
    private int tzcnt;
    private int bestRecord;

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public int getTzcnt() {
        return tzcnt;
    }

    public void setTzcnt(int tzcnt) {
        this.tzcnt = tzcnt;
    }

    public int getBestRecord() {
        return bestRecord;
    }

    public void setBestRecord(int bestRecord) {
        this.bestRecord = bestRecord;
    }

}
