/*
 * Walks ForgotPasswordActivity through a password reset. The username is sent, the screen swaps
 * its send button for the code and new-password fields, and the code the server issued for that
 * user is typed back. The first case goes on to log in with the new password. The second checks
 * the messages for an unknown username and for a wrong code.
 */
package com.alrerex.giftwishes.auth

import android.content.Intent
import android.view.View
import com.alrerex.giftwishes.AppTest
import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.ui.auth.forgotPassword.ForgotPasswordActivity
import com.alrerex.giftwishes.ui.auth.loginWithUsername.LoginWithUsernameActivity
import com.alrerex.giftwishes.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class ForgotPasswordTest : AppTest() {

    @Test
    fun codeFromTheServerSetsANewPasswordAndReturnsToLogin() {
        server.createUser("Cid", "Moe", "cid_reset", "oldpass1")
        val screen = start(ForgotPasswordActivity::class.java)
        screen.type(R.id.etUsername, "cid_reset")
        screen.click(R.id.btnSend)
        waitUntil("reset view") { screen.view(R.id.inputLayoutCode).visibility == View.VISIBLE }
        assertEquals(View.GONE, screen.view(R.id.btnSend).visibility)

        // The code is taken straight from the server, the same one it issued for this username.
        screen.type(R.id.etCode, server.lastCode("cid_reset")!!)
        screen.type(R.id.etNewPassword, "newpass1")
        screen.type(R.id.etNewPasswordConfirm, "newpass1")
        screen.click(R.id.btnSave)
        waitUntil("login opens") { shadowOf(app).peekNextStartedActivity() != null }
        val intent = shadowOf(app).peekNextStartedActivity()
        assertEquals(LoginWithUsernameActivity::class.java.name, intent.component!!.className)
        // The login screen opens with the task cleared, so the reset screen is not left behind it.
        assertTrue(intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)

        // the new password now logs in
        val login = follow()
        login.type(R.id.etUsername, "cid_reset")
        login.type(R.id.etPassword, "newpass1")
        login.click(R.id.btnLogin)
        waitUntil("main opens") { shadowOf(app).peekNextStartedActivity()?.component?.className == MainActivity::class.java.name }
    }

    @Test
    fun unknownUserAndWrongCodeShowTheirMessages() {
        server.createUser("Dee", "Fox", "dee_reset", "oldpass1")
        val screen = start(ForgotPasswordActivity::class.java)
        screen.type(R.id.etUsername, "nobody_reset")
        screen.click(R.id.btnSend)
        waitUntil("user not found") { lastToast() == app.getString(R.string.username_not_found) }

        // The same screen is reused for a second attempt after the unknown-username toast.
        screen.type(R.id.etUsername, "dee_reset")
        screen.click(R.id.btnSend)
        waitUntil("reset view") { screen.view(R.id.inputLayoutCode).visibility == View.VISIBLE }
        // Picks a code certain to differ from the issued one: 2222 if the server issued 1111, else
        // 1111.
        val wrong = if (server.lastCode("dee_reset") == "1111") "2222" else "1111"
        screen.type(R.id.etCode, wrong)
        screen.type(R.id.etNewPassword, "newpass1")
        screen.type(R.id.etNewPasswordConfirm, "newpass1")
        screen.click(R.id.btnSave)
        waitUntil("code incorrect") { lastToast() == app.getString(R.string.confirmation_code_is_incorrect) }
        // A wrong code opens no screen.
        assertTrue(shadowOf(app).peekNextStartedActivity() == null)
    }
}
