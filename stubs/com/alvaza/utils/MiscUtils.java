// Stand-in for the editor engine's small helpers (com.alvaza.utils.MiscUtils): the time
// conversions and the rect zoom called.
package com.alvaza.utils;

import android.graphics.RectF;

public class MiscUtils {

    /** Seconds to milliseconds. */
    public static int s2ms(float s) {
        return Math.round(s * 1000);
    }

    public static float ms2s(long ms) {
        return ms / 1000f;
    }

    /** The rect scaled by sx, sy about its centre. */
    public static RectF zoomRectF(RectF rect, float sx, float sy) {
        float w = rect.width() * sx / 2, h = rect.height() * sy / 2;
        return new RectF(rect.centerX() - w, rect.centerY() - h, rect.centerX() + w, rect.centerY() + h);
    }
}
