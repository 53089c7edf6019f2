/*
 * Registers an e-mail account through LoginRemoteRepository against the rule's server, then logs
 * in twice. A wrong password is refused with code 19001 and its message. The right password
 * returns the uid that registration gave.
 */
package com.solnero.recorder.model.repository.remote

import com.solnero.recorder.ServerRule
import com.welbetec.framekt.network.ResultKT
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginRemoteRepositoryTest {

    @get:Rule
    val rule = ServerRule()

    @Test
    fun aUserRegisteredByEmailLogsInWithThatPasswordOnly() = runBlocking {
        val repository = LoginRemoteRepository()
        assertTrue(repository.requestSafSmsVerification("ann@example.com", "register", 1) is ResultKT.Success)
        // The verification code is read back from the rule's server with lastCode(), so the
        // verification request above has to run first.
        val registered = repository.safRegister("ann@example.com", rule.server.lastCode(), "abc123") as ResultKT.Success

        // The password is one character off the registered one.
        val refused = repository.login("ann@example.com", "abc124") as ResultKT.Error
        assertEquals(19001, refused.code)
        assertEquals("Wrong e-mail or password", refused.errorMsg)

        val login = repository.login("ann@example.com", "abc123") as ResultKT.Success
        assertEquals(registered.data.userinfo!!.uid, login.data.userinfo!!.uid)
    }
}
