/*
 * Sends a login response through MMessageActV2.send to WXEntryActivity, the way the WeChat SDK
 * delivers it, then builds that activity from the captured intent. The check passes when the auth
 * code reaches LiveEventBus under WeChatLiveBusLoginCode and the activity finishes.
 */
package com.solnero.recorder.wxapi

import android.os.Bundle
import android.os.Looper
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WXEntryActivityTest {

    @Test
    fun weChatsLoginAnswerIsPostedOnTheBus() {
        var code: String? = null
        // observeForever needs no lifecycle owner, so the posted code is caught here in the test.
        LiveEventBus.get<String>("WeChatLiveBusLoginCode").observeForever { code = it }
        // WeChat answers the way its SDK sends: a signed intent to the app's entry activity
        val app = RuntimeEnvironment.getApplication()
        val answer = Bundle().apply { putString("wx_token_key", "com.tencent.mm.openapi.token") }
        // errCode 0 and the code are written into the same bundle that already holds the token
        // key.
        SendAuth.Resp().apply { errCode = 0; this.code = "wx-code" }.toBundle(answer)
        MMessageActV2.send(app, MMessageActV2.Args().apply {
            targetPkgName = app.packageName
            targetClassName = WXEntryActivity::class.java.name
            content = "weixin://sendresp"
            bundle = answer
        })

        // Under Robolectric, send only records a start intent, and the activity is built from that
        // intent here.
        val entry = Robolectric.buildActivity(WXEntryActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // Idling lets the posted value reach the observer before code is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("wx-code", code)
        assertTrue(entry.isFinishing)
    }
}
