package com.lz.localgamefhl.utils;

/**
 * 文本格式化
 */
public class TextFormatUtil {

    /**
     * 去掉所有标点，例如 "床前明月光。" 变为 "床前明月光"
     * The same character class as SjjlActivity's private replaceAllBiaoDian.
     */
    public static String replaceAllBiaoDian(String s) {
        String regEx = "[\r\n `~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&;*（）——+|{}【】‘；：”“’。，、？|-]";
        return s.replaceAll(regEx, "");
    }
}
