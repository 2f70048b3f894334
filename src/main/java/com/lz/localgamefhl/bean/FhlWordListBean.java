/*
 * Holds one response with a status, a message and three item lists: combination entries, theme
 * entries and word entries. The field names follow the keys in the sample JSON comments. There are
 * only getters and setters with no checks, so any list left unset stays null and callers must
 * handle that.
 */
package com.lz.localgamefhl.bean;

import java.util.List;

public class FhlWordListBean {

    /**
     * zh_items : [{"locktype":"1","zuhe":""},{"locktype":"1","zuhe":""},{"locktype":"1","zuhe":""},{"locktype":"1","zuhe":""},{"locktype":"1","zuhe":""}]
     * zt_items : [{"locktype":"1","zhuti":"","words":""},{"locktype":"1","zhuti":"","words":""},{"locktype":"1","zhuti":"","words":""},{"locktype":"1","zhuti":"","words":""},{"locktype":"1","zhuti":"","words":""},{"locktype":"1","zhuti":"","words":""},{"locktype":"1","zhuti":"","words":""},{"locktype":"1","zhuti":"","words":""}]
     * status : 1
     * items : [{"word":"ii","maxlv":"1","userlv":"","isShowSelect":true,"locktype":1},{"word":"ww","maxlv":"0","userlv":"","locktype":2}]
     * msg : 1
     */

    private int status;
    private String msg;
    /**
     * Each entry has only a locktype and a zuhe string.
     */
    private List<ZhItemsBean> zh_items;
    /**
     * Theme entries; see ZtItemsBean for their level fields.
     */
    private List<ZtItemsBean> zt_items;
    /**
     * Word entries, each with level strings and selection flags.
     */
    private List<ItemsBean> items;

    public List<ZhItemsBean> getZh_items() {
        return zh_items;
    }

    public void setZh_items(List<ZhItemsBean> zh_items) {
        this.zh_items = zh_items;
    }

    public List<ZtItemsBean> getZt_items() {
        return zt_items;
    }

    public void setZt_items(List<ZtItemsBean> zt_items) {
        this.zt_items = zt_items;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Combination entry; both fields are strings, and locktype is compared against Config.LockType
     * values.
     */
    public static class ZhItemsBean {
        /**
         * locktype : 1
         * zuhe :
         */


        private String locktype;
        private String zuhe;

        public String getLocktype() {
            return locktype;
        }

        public void setLocktype(String locktype) {
            this.locktype = locktype;
        }

        public String getZuhe() {
            return zuhe;
        }

        public void setZuhe(String zuhe) {
            this.zuhe = zuhe;
        }
    }

    /**
     * Theme entry with a lock type, a theme string, a words string and two level strings.
     */
    public static class ZtItemsBean {
        /**
         * locktype : 1
         * zhuti :
         * words :
         */

        private String locktype;
        private String zhuti;
        private String words;
        /**
         * These level fields do not appear in the sample above; they are strings, so any numeric
         * use needs parsing.
         */
        private String user_level;
        private String total_level;
        public String getUser_level() {
            return user_level;
        }

        public void setUser_level(String user_level) {
            this.user_level = user_level;
        }

        public String getTotal_level() {
            return total_level;
        }

        public void setTotal_level(String total_level) {
            this.total_level = total_level;
        }

        public String getLocktype() {
            return locktype;
        }

        public void setLocktype(String locktype) {
            this.locktype = locktype;
        }

        public String getZhuti() {
            return zhuti;
        }

        public void setZhuti(String zhuti) {
            this.zhuti = zhuti;
        }

        public String getWords() {
            return words;
        }

        public void setWords(String words) {
            this.words = words;
        }
    }

    /**
     * Word entry with lock state, level strings and two UI selection flags.
     */
    public static class ItemsBean {
        /**
         * word : ii
         * maxlv : 1
         * userlv :
         * isShowSelect : true
         * locktype : 1
         */

        private String word;
        /**
         * Levels are kept as strings, and the sample shows userlv as "", so numeric use must
         * handle an empty value.
         */
        private String maxlv;
        private String userlv;
        /**
         * The getter is isShowSelect and the setter is setShowSelect, following the boolean naming
         * of the field.
         */
        private boolean isShowSelect;
        private String locktype;
        /**
         * Not in the sample above, so it stays false unless set.
         */
        private boolean isSelect;

        public String getLocktype() {
            return locktype;
        }

        public void setLocktype(String locktype) {
            this.locktype = locktype;
        }

        public boolean isShowSelect() {
            return isShowSelect;
        }

        public void setShowSelect(boolean showSelect) {
            isShowSelect = showSelect;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public String getWord() {
            return word;
        }

        public void setWord(String word) {
            this.word = word;
        }


        public String getMaxlv() {
            return maxlv;
        }

        public void setMaxlv(String maxlv) {
            this.maxlv = maxlv;
        }

        public String getUserlv() {
            return userlv;
        }

        public void setUserlv(String userlv) {
            this.userlv = userlv;
        }
    }
}
