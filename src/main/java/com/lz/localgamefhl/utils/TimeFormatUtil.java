/*
 * Formats a second count as zero-padded HH:MM:SS, dropping the hour part when it is zero.
 */
package com.lz.localgamefhl.utils;

public class TimeFormatUtil {
    /**
     * 将秒换成00:00:00格式，不足一小时时为00:00格式
     *
     * @param timeSecond 总秒数
     */
    public static String second2TimeSecond(long timeSecond) {
        // For example, 3725 gives hh 1, mm 2 and ss 5, which formats as "01:02:05"; 125 gives
        // "02:05".
        long hh = timeSecond / 3600;
        long mm = timeSecond % 3600 / 60;
        long ss = timeSecond % 3600 % 60;
        String time = "";

        String strHh = hh + "";
        String strMm = mm + "";
        String strSs = ss + "";
        if (hh < 10) {
            if (hh == 0) {
                strHh = "00";
            } else {
                strHh = "0" + hh;
            }
        }
        if (mm < 10) {
            if (mm == 0) {
                strMm = "00";
            } else {
                strMm = "0" + mm;
            }
        }
        if (ss < 10) {
            if (ss == 0) {
                strSs = "00";
            } else {
                strSs = "0" + ss;
            }
        }
        // Hours are shown only when positive and are never truncated, so 360000 seconds gives
        // "100:00:00".
        if (hh > 0) {
            time = strHh + ":" + strMm + ":" + strSs;
        } else {
            time = strMm + ":" + strSs;
        }

        return time;
    }		

}
