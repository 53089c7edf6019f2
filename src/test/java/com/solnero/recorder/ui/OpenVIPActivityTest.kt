/*
 * Runs the VIP purchase page against the test server, with BillingClient.setPaid choosing per test
 * whether a payment goes through. Pages open in a chain: each one is built from the intent the
 * previous one queued.
 */
package com.solnero.recorder.ui

import android.app.Activity
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import com.android.billingclient.api.BillingClient
import com.solnero.recorder.MyApplication
import com.solnero.recorder.R
import com.solnero.recorder.ServerRule
import com.solnero.recorder.model.UserLiveData
import com.solnero.recorder.model.entity.LiveDataBusEntity
import com.jeremyliao.liveeventbus.LiveEventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import kotlin.math.abs

@RunWith(RobolectricTestRunner::class)
class OpenVIPActivityTest {

    @get:Rule
    val rule = ServerRule()
    private val opened = mutableListOf<ActivityController<*>>()

    /**
     * Builds the activity from the intent another screen queued, or from no intent, and records
     * its controller so that tearDown destroys it.
     */
    private fun <T : Activity> open(cls: Class<T>, from: Activity? = null): T =
        Robolectric.buildActivity(cls, from?.let { shadowOf(it).nextStartedActivity }).setup().visible()
            .also { opened += it }.get()

    @After
    fun tearDown() {
        // Reset so the next test starts unpaid; pages are then destroyed newest first.
        BillingClient.setPaid(false)
        opened.reversed().forEach { it.destroy() }
    }

    @Test
    fun aSignedOutBuyerSignsInFirstThenTheStoreLeavesHimUnpaid() {
        val page = open(OpenVIPActivity::class.java)
        rule.tap(page.findViewById(R.id.ll_open_vip))
        // Tapping buy while signed out raises payNotLogin and queues a sign-in screen instead of a
        // purchase.
        assertTrue(MyApplication.payNotLogin)

        val login = open(EmailRegisterLoginActivity::class.java, page)
        login.findViewById<EditText>(R.id.et_number).setText("ann@example.com")
        rule.tap(login.findViewById(R.id.tv_please_sms))
        rule.waitFor { rule.server.lastCode() != null }
        login.findViewById<EditText>(R.id.et_code).setText(rule.server.lastCode())
        login.findViewById<EditText>(R.id.et_pwd).setText("abc123")
        rule.tap(login.findViewById(R.id.btn_login))

        // After sign-in, the pending purchase resumes on this page; with nothing paid, the failure
        // toast appears.
        rule.waitFor { ShadowToast.showedToast(page.getString(R.string.pay_for_failure_toast)) }
        assertEquals("ann@example.com", UserLiveData.getInstance().value.username)
        assertFalse(UserLiveData.getInstance().value.isUserVip)
    }

    @Test
    fun aPaidYearIsCheckedByTheServerAndTheMeTabShowsIt() {
        rule.signIn("ann@example.com")
        BillingClient.setPaid(true)

        val page = open(OpenVIPActivity::class.java)
        rule.tap(page.findViewById(R.id.ll_open_vip))
        rule.waitFor { UserLiveData.getInstance().value.isUserVip }
        // vipTimeLong is in seconds. It must lie within 60 s of now plus one year, which is 365 ×
        // 24 × 3600 = 31,536,000 s.
        assertTrue(abs(UserLiveData.getInstance().value.vipTimeLong - System.currentTimeMillis() / 1000 - 365 * 24 * 3600) < 60)
        assertTrue(ShadowToast.showedToast(page.getString(R.string.pay_success)))
        rule.waitFor { page.isFinishing }

        val main = open(MainActivity::class.java)
        // Tapping center_tab_layout brings up the tab whose VIP button must now read vip_renew.
        rule.tap(main.findViewById(R.id.center_tab_layout))
        assertEquals(main.getString(R.string.vip_renew), main.findViewById<TextView>(R.id.tv_open_vip).text.toString())
    }

    @Test
    fun aClosedPageNoLongerAnswersALoginThatCompletesLater() {
        rule.signIn("ann@example.com")
        BillingClient.setPaid(true)
        val first = Robolectric.buildActivity(OpenVIPActivity::class.java).setup().visible()
        rule.tap(first.get().findViewById(R.id.ll_open_vip))
        rule.waitFor { UserLiveData.getInstance().value.isUserVip }
        // The first page goes through pause, stop and destroy, after which it must no longer
        // respond to "PAY_NOT_LOGIN".
        first.pause().stop().destroy()

        val page = open(OpenVIPActivity::class.java)
        val toasts = ShadowToast.shownToastCount()
        LiveEventBus.get<Any>("PAY_NOT_LOGIN").post(LiveDataBusEntity.PAY_NOT_LOGIN)
        shadowOf(Looper.getMainLooper()).idle()
        // Exactly one new toast is expected, from the live page telling the VIP user so. A second
        // toast would come from the destroyed page.
        assertEquals(toasts + 1, ShadowToast.shownToastCount())
        assertEquals(page.getString(R.string.you_are_vip), ShadowToast.getTextOfLatestToast())
    }
}
