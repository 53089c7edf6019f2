// Stand-in for the recorder SDK's thread pool (com.alvaza.base.lib.utils.ThreadPoolUtils): a cached
// pool; executeEx runs a Runnable on it, or a ThreadPoolRunnable's onBackground on it and onEnd on
// the main thread.
package com.alvaza.base.lib.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolUtils {

    private static final ExecutorService POOL = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void execute(Runnable runnable) {
        POOL.execute(runnable);
    }

    public static void executeEx(Runnable runnable) {
        POOL.execute(runnable);
    }

    public static void executeEx(final ThreadPoolRunnable runnable) {
        POOL.execute(() -> {
            runnable.onBackground();
            MAIN.post(runnable::onEnd);
        });
    }

    public abstract static class ThreadPoolRunnable {

        public abstract void onBackground();

        public abstract void onEnd();
    }
}
