/*
 * Drives the settings screen under Robolectric, acting on views through ServerRule's tap and
 * waitFor. One test flips two switches and checks their flags in GetLocalParam.recordModelEntity.
 * It then logs out through a confirm dialog and checks that both the live user and GetLocalParam's
 * user are logged out. The other test opens the account-cancel dialog, checks its title, and
 * checks that its left button starts WebActivity.
 */
package com.solnero.recorder.ui

import android.view.View
import android.widget.TextView
import com.solnero.recorder.R
import com.solnero.recorder.ServerRule
import com.solnero.recorder.configs.GetLocalParam
import com.solnero.recorder.model.UserLiveData
import com.solnero.recorder.model.entity.UserInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SettingActivityTest {

    @get:Rule
    val rule = ServerRule()

    @Test
    fun theSwitchesAreKeptAndLoggingOutClearsTheUser() {
        // The user is set before the activity is built, so the screen comes up signed in and
        // close_login has something to hide later.
        UserLiveData.getInstance().value = UserInfo().apply { username = "ann@example.com" }
        val page = Robolectric.buildActivity(SettingActivity::class.java).setup().visible().get()

        rule.tap(page.findViewById(R.id.sw_video_floating))
        rule.tap(page.findViewById(R.id.sw_video_shake))
        // One tap on each switch leaves both flags true in the shared record settings.
        assertTrue(GetLocalParam.recordModelEntity.isRecordCloseFloat)
        assertTrue(GetLocalParam.recordModelEntity.isShakeCloseRecord)

        rule.tap(page.findViewById(R.id.close_login))
        // getLatestDialog returns the dialog shown last, which here is the logout confirm, and its
        // right button confirms.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_tv_right).performClick()
        assertFalse(UserLiveData.getInstance().value.isLogin)
        assertFalse(GetLocalParam.userInfo.isLogin)
        // The button is hidden only after the logout reaches the view, so waitFor polls for GONE
        // instead of asserting at once.
        rule.waitFor { page.findViewById<View>(R.id.close_login).visibility == View.GONE }
    }

    @Test
    fun cancellingTheAccountAsksUnderItsTitleThenOpensTheWebPage() {
        UserLiveData.getInstance().value = UserInfo().apply { username = "ann@example.com" }
        val page = Robolectric.buildActivity(SettingActivity::class.java).setup().visible().get()

        rule.tap(page.findViewById(R.id.tv_cancel_account))
        val dialog = ShadowDialog.getLatestDialog()
        // The title is compared with the resource string, so the check does not depend on the
        // locale.
        assertEquals(page.getString(R.string.confirm_logout_title), dialog.findViewById<TextView>(R.id.tv_title).text.toString())
        dialog.findViewById<View>(R.id.tv_left).performClick() // labelled "confirm"
        // nextStartedActivity takes the first recorded start intent, whose component must be
        // WebActivity.
        assertEquals(WebActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
    }
}
