// Stand-in for the recorder SDK's log helper (com.alvaza.base.lib.utils.LogUtil): android.util.Log.
package com.alvaza.base.lib.utils;

import android.util.Log;

public class LogUtil {
    private static boolean debug = false;

    public static void enableDebug(boolean enable) {
        debug = enable;
    }

    /** Logged only when debug is enabled. */
    public static void i(String tag, String msg) {
        if (debug) {
            Log.i(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
