/*
 * A Robolectric test that shows PolicyDialog over a FragmentActivity host that implements the
 * dialog's listener, taps its agree view, and then checks two things: which listener calls the
 * host heard, and that the "agreed" flag was saved in the "PolicyView" shared preferences.
 */
package com.hd.rectificationlib.dialog

import android.content.Context
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.hd.rectificationlib.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A screen that asks for consent, as an app using the library would. */
class ConsentHost : FragmentActivity(), PolicyView.PolicyListener {
    /**
     * Each callback appends its own word, so the list keeps both the order and the count of calls;
     * a repeated call would show up as a second entry.
     */
    val heard = mutableListOf<String>()
    override fun onDisagree() { heard += "disagree" }
    override fun onAgree() { heard += "agree" }
    override fun onPrivacyAgreementClick() { heard += "privacy" }
    override fun onUserAgreementClick() { heard += "user" }
}

@RunWith(RobolectricTestRunner::class)
class PolicyDialogTest {

    @Test
    fun agreeingStoresTheConsentAndTellsTheHost() {
        val host = Robolectric.buildActivity(ConsentHost::class.java).setup().get()
        val dialog = PolicyDialog()
        dialog.show(host.supportFragmentManager, "policy")
        // show() commits its fragment transaction asynchronously, so the main looper must run
        // first; otherwise dialog.dialog is still null and the lookup fails.
        shadowOf(Looper.getMainLooper()).idle()
        dialog.dialog!!.findViewById<View>(R.id.agreenView).performClick()
        // Runs whatever the click posted to the main thread before the assertions read its
        // effects.
        shadowOf(Looper.getMainLooper()).idle()

        // Comparing the whole list also proves that no other listener method fired, and that
        // onAgree fired only once.
        assertEquals(listOf("agree"), host.heard)
        assertTrue(host.getSharedPreferences("PolicyView", Context.MODE_PRIVATE).getBoolean("agreed", false))
    }
}
