package com.lz.localgamefhl.utils.ShakeUtils;

import android.os.SystemClock;

import java.util.WeakHashMap;

/**
 * 防止快速重复点击
 * check returns true for a second tap on the same object within 500 ms of the last accepted one;
 * the caller then drops it.
 */
public class AntiShake {

    private static final long INTERVAL = 500;

    private final WeakHashMap<Object, Long> mLastClickTimes = new WeakHashMap<>();

    public boolean check(Object o) {
        long now = SystemClock.elapsedRealtime();
        Long last = mLastClickTimes.get(o);
        if (last != null && now - last < INTERVAL) {
            return true;
        }
        mLastClickTimes.put(o, now);
        return false;
    }
}
