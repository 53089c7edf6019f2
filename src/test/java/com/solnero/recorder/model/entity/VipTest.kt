/*
 * Checks that VIP expiry is judged by the server's clock. With the server an hour ahead, a VIP
 * ending 1800 s after device time is already overdue, and one ending 7200 s out is still valid.
 */
package com.solnero.recorder.model.entity

import com.solnero.recorder.configs.GetLocalParam
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VipTest {

    /**
     * auth_value is in epoch seconds, so the millisecond clock is divided by 1000 before the
     * offset is added.
     */
    private fun expiringIn(seconds: Long) = UserInfo().apply {
        vip.add(Vip().apply { auth_value = System.currentTimeMillis() / 1000 + seconds })
    }

    @Test
    fun theExpiryIsTakenAgainstTheServersClock() {
        // the server's clock is an hour ahead of this device's
        GetLocalParam.timeDifference = 3600

        assertFalse(expiringIn(1800).isUserVip)
        assertTrue(expiringIn(1800).isVipOverdue)
        assertTrue(expiringIn(7200).isUserVip)
    }
}
