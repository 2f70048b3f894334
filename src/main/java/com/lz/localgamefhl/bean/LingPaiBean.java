/*
 * Holds a response with a status, a message and a list of word items, each pairing a word with a
 * lock type. There are only getters and setters; word_items stays null when unset.
 */
package com.lz.localgamefhl.bean;

import java.util.List;

public class LingPaiBean {

    /**
     * status : 1
     * word_items : [{"locktype":"1","word":"朱"},{"locktype":"2","word":"朱"},{"locktype":"1","word":"朱"},{"locktype":"1","word":"朱"},{"locktype":"1","word":"朱"},{"locktype":"2","word":"朱"},{"locktype":"1","word":"朱"}]
     * msg : 成功
     */

    private int status;
    private String msg;
    private List<WordItemsBean> word_items;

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

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Lock type and word are both strings; locktype uses the same "1"/"2" form as Config.LockType.
     */
    public static class WordItemsBean {
        /**
         * locktype : 1
         * word : 朱
         */

        private String locktype;
        private String word;

        public String getLocktype() {
            return locktype;
        }

        public void setLocktype(String locktype) {
            this.locktype = locktype;
        }

        public String getWord() {
            return word;
        }

        public void setWord(String word) {
            this.word = word;
        }
    }
}
