/*
 * Checks that the privacy item on the about screen opens WebActivity titled with the privacy
 * policy string. The page's URL must contain "privacy.html", and a WebJavascript object must be
 * bound under the name "android".
 */
package com.solnero.recorder.ui

import android.webkit.WebView
import android.widget.TextView
import com.solnero.recorder.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AboutActivityTest {

    @Test
    fun thePrivacyPageOpensWithItsTitleAndTheAndroidBridge() {
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        about.findViewById<android.view.View>(R.id.civ_privacy_policy).performClick()

        // The web screen is built from the intent the about screen queued, so it receives the same
        // extras a real launch would.
        val web = Robolectric.buildActivity(WebActivity::class.java, shadowOf(about).nextStartedActivity).setup().get()
        assertEquals(about.getString(R.string.privacy_policy), web.findViewById<TextView>(R.id.app_title).text.toString())
        val page = shadowOf(web.findViewById<WebView>(R.id.web_view))
        assertTrue(page.lastLoadedUrl.contains("privacy.html"))
        assertTrue(page.getJavascriptInterface("android") is WebJavascript)
    }
}
