// Stand-in for the editor engine's helpers (com.alvaza.utils.MiscUtils): the time conversion called.
package com.alvaza.utils;

public class MiscUtils {

    /** Seconds to milliseconds. */
    public static int s2ms(float s) {
        return Math.round(s * 1000);
    }
}
