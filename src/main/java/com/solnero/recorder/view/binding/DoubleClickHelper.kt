/*
 * Wraps a view's click listener so a click is forwarded only when more than 500 ms have passed
 * since the last accepted one, and reports every click to the Sensors Data tracker. The timestamp
 * lives in a singleton, so every view wired through it shares one throttle.
 */
package com.solnero.recorder.view.binding

import android.view.View
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

object DoubleClickHelper {
    private var lastClickTime: Long = 0

    /**
     * 设置点击监听器，避免快速点击（两次点击间隔需超过500毫秒）
     *
     * @param view     控件
     * @param listener 点击监听器
     */
    fun click(view: View, listener: View.OnClickListener?) {
        view.setOnClickListener(object :View.OnClickListener{
            @SensorsDataInstrumented
            override fun onClick(v: View) {
                val currentTime = System.currentTimeMillis()
                // With the last accepted click at 1000, a click at 1400 is dropped and one at 1600
                // passes; a negative gap, as after the clock moves back, also passes and resets
                // the mark.
                if (currentTime - lastClickTime > 500 || currentTime - lastClickTime < 0) {
                    lastClickTime = currentTime
                    listener?.onClick(view)
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        })
    }
}
