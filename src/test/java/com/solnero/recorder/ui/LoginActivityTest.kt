/*
 * Checks how LoginActivity.start picks a sign-in screen, and runs phone sign-in against the test
 * server. This includes the picture code required when a code is requested again. Usernames come
 * back as the country code without its plus sign, then a dash, then the phone number.
 */
package com.solnero.recorder.ui

import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.solnero.recorder.MyApplication
import com.solnero.recorder.R
import com.solnero.recorder.ServerRule
import com.solnero.recorder.configs.GetLocalParam
import com.solnero.recorder.model.UserLiveData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {

    @get:Rule
    val rule = ServerRule()

    @Test
    fun loginStartsWithEmailRegisterThenFollowsTheLastLoginType() {
        val from = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        // Each call takes the next queued start, so every check sees only the launch just made.
        fun opened(): String = shadowOf(from).nextStartedActivity.component!!.className

        // With nothing kept, the email register screen opens. Login type 0 opens the phone screen,
        // and type 4 opens email login only while userUseEmailLogin is true.
        LoginActivity.start(from)
        assertEquals(EmailRegisterLoginActivity::class.java.name, opened())
        GetLocalParam.loginType = 0
        LoginActivity.start(from)
        assertEquals(LoginActivity::class.java.name, opened())
        GetLocalParam.loginType = 4
        GetLocalParam.userUseEmailLogin = true
        LoginActivity.start(from)
        assertEquals(EmailLoginActivity::class.java.name, opened())
        GetLocalParam.userUseEmailLogin = false
        LoginActivity.start(from)
        assertEquals(EmailRegisterLoginActivity::class.java.name, opened())
    }

    @Test
    fun phoneLoginWithAPickedCountryResumesAPendingPayment() {
        // A payment left waiting for sign-in. After login the flag is cleared, and a post on the
        // "PAY_NOT_LOGIN" channel resumes the payment.
        MyApplication.payNotLogin = true
        var resumed = false
        LiveEventBus.get<Any>("PAY_NOT_LOGIN").observeForever { resumed = true }
        val page = Robolectric.buildActivity(LoginActivity::class.java).setup().visible().get()

        rule.tap(page.findViewById(R.id.tv_number))
        val pick = shadowOf(page).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(SelectCountryActivity::class.java, pick.intent).setup().visible().get()
        // Lets the picker's list lay out so that its first row exists and can be clicked.
        shadowOf(Looper.getMainLooper()).idle()
        picker.findViewById<RecyclerView>(R.id.rv_content).getChildAt(0).performClick()
        // Hands the picker's result back to the login page by hand. The first listed country gives
        // code 54, which shows up as the "54-" prefix of the username.
        shadowOf(page).receiveResult(pick.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)

        page.findViewById<EditText>(R.id.et_phone).setText("1155550000")
        rule.tap(page.findViewById(R.id.tv_please_sms))
        rule.waitFor { rule.server.lastCode() != null }
        page.findViewById<EditText>(R.id.et_code).setText(rule.server.lastCode())
        rule.tap(page.findViewById(R.id.btn_login))
        rule.waitFor { resumed }

        assertFalse(MyApplication.payNotLogin)
        assertEquals("54-1155550000", UserLiveData.getInstance().value.username)
        assertEquals("1155550000", GetLocalParam.loginPhone)
        assertEquals(0, GetLocalParam.loginType)
    }

    @Test
    fun aSecondCodeAskedWithoutThePictureCodeTurnsThePictureCodeOn() {
        GetLocalParam.localCode = "+44"
        GetLocalParam.loginPhone = "7700900123"
        val page = Robolectric.buildActivity(LoginActivity::class.java).setup().visible().get()
        rule.tap(page.findViewById(R.id.tv_please_sms))
        rule.waitFor { rule.server.lastCode() != null }
        // Letting 61 s of fake time pass ends the resend countdown, so the second request is not
        // blocked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61)) // the resend countdown

        rule.tap(page.findViewById(R.id.tv_please_sms))
        // A second request without the picture code makes rl_code visible and makes the server's
        // latest code four characters long. That code goes into the picture field.
        rule.waitFor { page.findViewById<View>(R.id.rl_code).visibility == View.VISIBLE && rule.server.lastCode().length == 4 }
        page.findViewById<EditText>(R.id.et_please_picture).setText(rule.server.lastCode())
        rule.tap(page.findViewById(R.id.tv_please_sms))
        // With the picture code filled in, the server issues the six-character SMS code.
        rule.waitFor { rule.server.lastCode().length == 6 }
        page.findViewById<EditText>(R.id.et_code).setText(rule.server.lastCode())
        rule.tap(page.findViewById(R.id.btn_login))

        rule.waitFor { page.isFinishing }
        assertEquals("44-7700900123", UserLiveData.getInstance().value.username)
    }
}
