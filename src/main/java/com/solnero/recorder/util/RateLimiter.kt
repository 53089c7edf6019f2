/*
 * Converts a timeout into milliseconds and lazily opens a private preferences file named
 * "RateLimiter" through the application context.
 */
package com.solnero.recorder.util

import android.content.Context
import com.solnero.recorder.MyApplication
import java.util.concurrent.TimeUnit

class RateLimiter<KEY>(timeout: Int, timeUnit: TimeUnit) {

    private val sharedPreferences by lazy {
        MyApplication.context.getSharedPreferences("RateLimiter", Context.MODE_PRIVATE)
    }

    /**
     * E.g. (5, TimeUnit.MINUTES) gives 300000.
     */
    private val timeoutInMillis = timeUnit.toMillis(timeout.toLong())
}
