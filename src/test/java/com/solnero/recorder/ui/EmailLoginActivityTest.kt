/*
 * Runs the email register and email login screens against the test server from ServerRule. Codes
 * are requested through the page, read back with rule.server.lastCode() and typed in. rule.waitFor
 * lets the network calls finish before each check.
 */
package com.solnero.recorder.ui

import android.text.InputType
import android.widget.EditText
import com.solnero.recorder.R
import com.solnero.recorder.ServerRule
import com.solnero.recorder.configs.GetLocalParam
import com.solnero.recorder.model.UserLiveData
import com.solnero.recorder.model.repository.remote.LoginRemoteRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class EmailLoginActivityTest {

    @get:Rule
    val rule = ServerRule()

    @Test
    fun registeringByEmailSignsInAndKeepsTheUser() {
        val page = Robolectric.buildActivity(EmailRegisterLoginActivity::class.java).setup().get()
        page.findViewById<EditText>(R.id.et_number).setText("ann@example.com")
        rule.tap(page.findViewById(R.id.tv_please_sms))
        // lastCode stays null until the server has issued a code.
        rule.waitFor { rule.server.lastCode() != null }
        page.findViewById<EditText>(R.id.et_code).setText(rule.server.lastCode())
        page.findViewById<EditText>(R.id.et_pwd).setText("abc123")
        rule.tap(page.findViewById(R.id.btn_login))

        rule.waitFor { page.isFinishing }
        // A finished sign-in keeps the user in both UserLiveData and GetLocalParam and stores
        // login type 4.
        assertEquals("ann@example.com", UserLiveData.getInstance().value.username)
        assertEquals("ann@example.com", GetLocalParam.userInfo.username)
        assertEquals(4, GetLocalParam.loginType)
    }

    @Test
    fun malformedEntriesAreRefusedWithTheAppsMessages() {
        val page = Robolectric.buildActivity(EmailRegisterLoginActivity::class.java).setup().get()
        // Each correction uncovers the next check, so the order is: email form, then password
        // length, then characters. An address without a dot after the at sign is refused first.
        // Then five characters are refused for length, while six with a refused sign pass the
        // length check and fail on characters.
        page.findViewById<EditText>(R.id.et_number).setText("ann@example")
        page.findViewById<EditText>(R.id.et_code).setText("123456")
        page.findViewById<EditText>(R.id.et_pwd).setText("abc12")
        rule.tap(page.findViewById(R.id.btn_login))
        assertEquals(page.getString(R.string.please_enter_a_valid_email_address), ShadowToast.getTextOfLatestToast())
        page.findViewById<EditText>(R.id.et_number).setText("ann@example.com")
        rule.tap(page.findViewById(R.id.btn_login))
        assertEquals(page.getString(R.string.password_length), ShadowToast.getTextOfLatestToast())
        page.findViewById<EditText>(R.id.et_pwd).setText("abc12!")
        rule.tap(page.findViewById(R.id.btn_login))
        assertEquals(page.getString(R.string.special_characters_not_supported), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun showingThePasswordKeepsItATextField() {
        val page = Robolectric.buildActivity(EmailRegisterLoginActivity::class.java).setup().get()
        rule.tap(page.findViewById(R.id.iv_see))
        // Showing the password switches the field to the visible-password variation of the text
        // class.
        val shown = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        assertEquals(shown, page.findViewById<EditText>(R.id.et_pwd).inputType)
    }

    @Test
    fun emailLoginSendsTheKeptEmailWithTheTypedPassword() {
        // Registers the account directly through LoginRemoteRepository before any screen opens.
        // userEmail is set so that EmailLoginActivity fills in the address field itself.
        runBlocking {
            LoginRemoteRepository().requestSafSmsVerification("ann@example.com", "register", 1)
            LoginRemoteRepository().safRegister("ann@example.com", rule.server.lastCode(), "abc123")
        }
        GetLocalParam.userEmail = "ann@example.com"

        val page = Robolectric.buildActivity(EmailLoginActivity::class.java).setup().get()
        rule.waitFor { page.findViewById<EditText>(R.id.et_number).text.toString() == "ann@example.com" }
        page.findViewById<EditText>(R.id.et_pwd).setText("abc124")
        rule.tap(page.findViewById(R.id.btn_login))
        // A wrong password leaves the page open and shows this toast; waitFor allows time for the
        // server's answer.
        rule.waitFor { ShadowToast.getTextOfLatestToast() == "Wrong e-mail or password" }
        page.findViewById<EditText>(R.id.et_pwd).setText("abc123")
        rule.tap(page.findViewById(R.id.btn_login))
        rule.waitFor { page.isFinishing }
        assertEquals("ann@example.com", UserLiveData.getInstance().value.username)
    }
}
