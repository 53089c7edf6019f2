package com.solnero.recorder

import android.os.Looper
import android.view.View
import com.solnero.recorder.configs.GetLocalParam
import com.solnero.recorder.model.UserLiveData
import com.solnero.recorder.model.entity.UserInfo
import com.solnero.recorder.model.repository.remote.LoginRemoteRepository
import com.solnero.server.AppServer
import com.welbetec.framekt.network.ResultKT
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * For the tests that need the app's server: starts its stand-in on a free loopback port, points the
 * recorder.baseUrl setting at it, and begins signed out.
 */
class ServerRule : ExternalResource() {

    lateinit var server: AppServer

    override fun before() {
        server = AppServer.start(0)
        System.setProperty("recorder.baseUrl", "http://127.0.0.1:${server.port}/")
        UserLiveData.getInstance().value = UserInfo()
        MyApplication.payNotLogin = false
    }

    override fun after() {
        server.stop()
        System.clearProperty("recorder.baseUrl")
    }

    /**
     * Registers [account] on the server with the code it sent, and keeps what the app keeps of a
     * signed-in user (name and token, login type 4); the rest comes from the server.
     */
    fun signIn(account: String): UserInfo {
        val signedIn = runBlocking {
            LoginRemoteRepository().requestSafSmsVerification(account, "register", 1)
            LoginRemoteRepository().safRegister(account, server.lastCode(), "abc123") as ResultKT.Success
        }.data.userinfo!!
        UserLiveData.getInstance().value = UserInfo().apply { username = signedIn.username; usertoken = signedIn.usertoken }
        GetLocalParam.loginType = 4
        return signedIn
    }

    /** Lets the server's answers arrive: runs the main looper until [done] holds (at most 5 s). */
    fun waitFor(done: () -> Boolean) {
        repeat(250) {
            if (done()) return
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(done())
    }

    /** A user's tap: the app drops taps closer than 500 ms (its own clock), so time passes first. */
    fun tap(view: View) {
        Thread.sleep(510)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(510))
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
