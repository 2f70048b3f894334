// Stand-in for com.lz.lzadutis.utils.CalendarUtil of the maker's ad SDK (lzadutis), which no
// registry serves. Written from the app's calls only.
package com.lz.lzadutis.utils;

import java.util.Calendar;

public class CalendarUtil {

    /**
     * Number of calendar days, in the default time zone, from the day of time1 to the day of
     * time2: yesterday 23:59 to today 00:01 is 1. Negative when time2 is on an earlier day.
     */
    public static int getDayDiffer(long time1, long time2) {
        long day1 = startOfDay(time1);
        long day2 = startOfDay(time2);
        // Rounding absorbs the hour a daylight-saving change adds to or takes from a day.
        return (int) Math.round((day2 - day1) / (24 * 60 * 60 * 1000.0));
    }

    private static long startOfDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
