package com.lz.localgamefhl.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池
 * Runs work off the main thread; callers post results back with runOnUiThread.
 */
public class ThreadPoolUtils {

    private static final ExecutorService mExecutorService = Executors.newCachedThreadPool();

    public static void execute(Runnable runnable) {
        mExecutorService.execute(runnable);
    }
}
