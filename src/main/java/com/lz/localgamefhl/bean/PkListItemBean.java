/*
 * Mutable state for one row of a list: the round number lun, an itemType int, and the title,
 * author and juzi text, plus three flags that start false.
 */
package com.lz.localgamefhl.bean;

public class PkListItemBean {

    private int lun;
    private String title;
    private String author;
    private int itemType;
    /**
     * forceThink and hasThinkFinish are independent flags; nothing in this class ties one to the
     * other.
     */
    private  boolean forceThink;
    private String juzi;
    private boolean hasThinkFinish;

    /**
     * The field isRight is read by isRight() and written by setRight(), so bean-style property
     * tools see the property as right, not isRight.
     */
    private boolean isRight;

    public boolean isForceThink() {
        return forceThink;
    }

    public void setForceThink(boolean forceThink) {
        this.forceThink = forceThink;
    }

    public int getLun() {
        return lun;
    }

    public void setLun(int lun) {
        this.lun = lun;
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

    public boolean isHasThinkFinish() {
        return hasThinkFinish;
    }

    public void setHasThinkFinish(boolean hasThinkFinish) {
        this.hasThinkFinish = hasThinkFinish;
    }

    public boolean isRight() {
        return isRight;
    }

    public void setRight(boolean right) {
        isRight = right;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getJuzi() {
        return juzi;
    }

    public void setJuzi(String juzi) {
        this.juzi = juzi;
    }
}
