// Stand-in for the recorder SDK's thread pool (com.alvaza.base.lib.utils.ThreadPoolUtils).
package com.alvaza.base.lib.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolUtils {

    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    /** Runs the task on a pool thread. */
    public static void executeEx(Runnable runnable) {
        POOL.execute(runnable);
    }
}
