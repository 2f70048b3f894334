/*
 * Holds one server response for the game: an int status, msg and sver strings, three WordItemsBean
 * lists and a list of JuZiItemsBean sentence records. All of these are exposed through plain
 * getters and setters with no checks, so each list stays null until its setter runs. The only
 * logic is in JuZiItemsBean: canUseAsRobot URL-decodes the juzi text, hands it to formatBiaoDian
 * to cut it at punctuation, and judges the pieces by how many there are and how long each is.
 */
package com.lz.localgamefhl.bean;

import android.text.TextUtils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class PkAllFhlBean {

    private List<WordItemsBean> part1_word_items;
    private List<WordItemsBean> part2_word_items;
    private String sver;
    private int status;
    private List<WordItemsBean> word_items;
    private List<JuZiItemsBean> juzi_items;
    private String msg;

    public List<WordItemsBean> getPart1_word_items() {
        return part1_word_items;
    }

    public void setPart1_word_items(List<WordItemsBean> part1_word_items) {
        this.part1_word_items = part1_word_items;
    }

    public List<WordItemsBean> getPart2_word_items() {
        return part2_word_items;
    }

    public void setPart2_word_items(List<WordItemsBean> part2_word_items) {
        this.part2_word_items = part2_word_items;
    }

    public String getSver() {
        return sver;
    }

    public void setSver(String sver) {
        this.sver = sver;
    }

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

    public List<JuZiItemsBean> getJuzi_items() {
        return juzi_items;
    }

    public void setJuzi_items(List<JuZiItemsBean> juzi_items) {
        this.juzi_items = juzi_items;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * One sentence record. Every field, jzlen included, is kept as a String, so callers must parse
     * any numeric-looking value themselves.
     */
    public static class JuZiItemsBean {

        private String isformat;
        private String jzlen;
        private String gsid;
        private String juzi;
        private String title;
        private String author;
        private String chaodai;

        public String getIsformat() {
            return isformat;
        }

        public void setIsformat(String isformat) {
            this.isformat = isformat;
        }

        public String getJzlen() {
            return jzlen;
        }

        public void setJzlen(String jzlen) {
            this.jzlen = jzlen;
        }

        public String getGsid() {
            return gsid;
        }

        public void setGsid(String gsid) {
            this.gsid = gsid;
        }

        public String getJuzi() {
            return juzi;
        }

        public void setJuzi(String juzi) {
            this.juzi = juzi;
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

        // Usable by the robot when the decoded sentence has one or two parts of at most 7 characters each
        public boolean canUseAsRobot(){
             // TextUtils.isEmpty is true for both null and the empty string, so neither reaches
             // the decoder.
             if(TextUtils.isEmpty(juzi))
                 return  false;
          // decode turns '+' into a space, and space is one of the split characters, so it also
          // separates parts. A malformed percent escape makes decode throw
          // IllegalArgumentException, which is not caught here.
          List<String > qusema =formatBiaoDian(URLDecoder.decode(juzi));
            // Example: decoded "abc,de" gives two parts of 3 and 2 characters and passes.
            // "abc,de,f" gives three parts and fails. A text made only of punctuation leaves no
            // parts and also fails.
            if (qusema != null && qusema.size() > 0&&qusema.size()<=2) {
                for(String str:qusema){
                    // length counts UTF-16 units, so a character outside the Basic Multilingual
                    // Plane counts as two toward the limit of 7. For example, "abcdefgh" is one
                    // part of 8 and is rejected.
                    if(str.length()>7)
                        return  false;
                }
                return  true;
            }
          return  false;

        }

        // Splits the text on punctuation and drops empty parts
        private List<String>formatBiaoDian(String text){
            List<String >list=new ArrayList<>();
            // Every listed ASCII and full-width mark becomes ';' before splitting. A run of marks
            // leaves empty strings between them, and a leading mark leaves one at the start. split
            // already drops the trailing empties.
            String[] neirong = text.replaceAll("[\r\n `~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&;*（）——+|{}【】‘；：”“’。，、？|-]", ";").split(";");
            if (neirong != null) {
                for (String s : neirong) {
                    if (!TextUtils.isEmpty(s)) {
                        list.add(s);
                    }
                }
            }
            return   list;
        }
    }
}
