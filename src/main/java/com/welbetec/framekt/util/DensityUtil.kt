/*
 * Converts dp values to pixels using the system-wide display metrics from Resources.getSystem(),
 * giving float or truncated int results.
 */
package com.welbetec.framekt.util

import android.content.res.Resources
import android.util.TypedValue

object DensityUtil {

    private val sResources = Resources.getSystem()

    fun dpToPx(dp: Float): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dp, sResources.displayMetrics
        )
    }

    fun dpToPxInt(dp: Float): Int {
        // toInt truncates toward zero, so 1.5 dp at a density of 2.75 gives 4.125 and then 4.
        return dpToPx(dp).toInt()
    }

    fun dpToPxFloat(dip: Float): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dip, sResources.displayMetrics
        )
    }
}
