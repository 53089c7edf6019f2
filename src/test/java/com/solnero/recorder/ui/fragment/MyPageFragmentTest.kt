/*
 * Signs a user in through ServerRule, opens MainActivity's center tab and waits for the server's
 * user id to appear. It then checks that the shown name is masked.
 */
package com.solnero.recorder.ui.fragment

import android.widget.TextView
import com.solnero.recorder.R
import com.solnero.recorder.ServerRule
import com.solnero.recorder.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MyPageFragmentTest {

    @get:Rule
    val rule = ServerRule()

    @Test
    fun theMeTabShowsTheServersUserWithAMaskedName() {
        val signedIn = rule.signIn("ann@example.com")

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        rule.tap(main.findViewById(R.id.center_tab_layout))

        // The id arrives asynchronously, so it is polled; the name is checked only once the id is
        // there.
        rule.waitFor { main.findViewById<TextView>(R.id.tv_user_id).text.toString() == "ID: ${signedIn.uid}" }
        // Here the first three and the last eight characters remain around four asterisks.
        assertEquals("ann****mple.com", main.findViewById<TextView>(R.id.tv_name_or_login).text.toString())
    }
}
