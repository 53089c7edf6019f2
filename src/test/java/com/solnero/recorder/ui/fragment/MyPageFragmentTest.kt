package com.solnero.recorder.ui.fragment

import android.widget.TextView
import com.solnero.recorder.R
import com.solnero.recorder.ServerRule
import com.solnero.recorder.configs.GetLocalParam
import com.solnero.recorder.model.UserLiveData
import com.solnero.recorder.model.entity.UserInfo
import com.solnero.recorder.model.repository.remote.LoginRemoteRepository
import com.solnero.recorder.ui.MainActivity
import com.welbetec.framekt.network.ResultKT
import kotlinx.coroutines.runBlocking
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
        val signedIn = runBlocking {
            LoginRemoteRepository().requestSafSmsVerification("ann@example.com", "register", 1)
            LoginRemoteRepository().safRegister("ann@example.com", rule.server.lastCode(), "abc123") as ResultKT.Success
        }.data.userinfo!!
        // what the app keeps of the user: the me tab refreshes the rest from the server
        UserLiveData.getInstance().value = UserInfo().apply { username = signedIn.username; usertoken = signedIn.usertoken }
        GetLocalParam.loginType = 4

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        rule.tap(main.findViewById(R.id.center_tab_layout))

        rule.waitFor { main.findViewById<TextView>(R.id.tv_user_id).text.toString() == "ID: ${signedIn.uid}" }
        assertEquals("ann****mple.com", main.findViewById<TextView>(R.id.tv_name_or_login).text.toString())
    }
}
