/*
 * Checks that MainActivity replaces a kept server time difference with a fresh one and reads the
 * cloud switches. It also checks that a time change broadcast makes the screen fetch the
 * difference again.
 */
package com.solnero.recorder.ui

import android.content.Intent
import com.solnero.recorder.ServerRule
import com.solnero.recorder.configs.GetLocalParam
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import kotlin.math.abs

@RunWith(RobolectricTestRunner::class)
class MainActivityAccountTest {

    @get:Rule
    val rule = ServerRule()

    // The server's clock is this machine's: a difference kept from it is near 0 (the answer's trip aside).
    @Test
    fun mainKeepsTheServerTimeDifferenceAndReadsTheCloudSwitches() {
        // 5000 is far from any fresh value, so a result under 60 proves the value was rewritten.
        GetLocalParam.timeDifference = 5000
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        rule.waitFor { GetLocalParam.cloudActivity.is_edit_switch && abs(GetLocalParam.timeDifference) < 60 }

        GetLocalParam.timeDifference = 5000
        main.sendBroadcast(Intent(Intent.ACTION_TIME_CHANGED))
        rule.waitFor { abs(GetLocalParam.timeDifference) < 60 }
    }
}
