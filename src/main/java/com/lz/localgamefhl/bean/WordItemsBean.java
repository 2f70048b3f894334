package com.lz.localgamefhl.bean;

/**
 * One word of a PK word list (word_items, part1_word_items, part2_word_items).
 */
public class WordItemsBean {

    private String word;

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

}
