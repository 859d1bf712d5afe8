/*
 * Drives the username-and-password login screen against the test server. The logIn helper types
 * both fields and taps the button, and each test then checks what follows. A right password must
 * open the main screen and save two values in prefs: the user id and a token that the server maps
 * back to that user. Each failure must show its own toast and must start no other screen.
 */
package com.alrerex.giftwishes.auth

import com.alrerex.giftwishes.AppTest
import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.ui.auth.loginWithUsername.LoginWithUsernameActivity
import com.alrerex.giftwishes.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class LoginWithUsernameTest : AppTest() {

    /**
     * The helper runs on the activity passed in, so repeated calls within one test act on the same
     * open screen without restarting it.
     */
    private fun LoginWithUsernameActivity.logIn(username: String, password: String) {
        type(R.id.etUsername, username)
        type(R.id.etPassword, password)
        click(R.id.btnLogin)
    }

    @Test
    fun rightPasswordOpensMainWithTheUserSaved() {
        val id = server.createUser("Ann", "Lee", "ann_login", "secret1")
        val screen = start(LoginWithUsernameActivity::class.java)
        screen.logIn("ann_login", "secret1")
        waitUntil("main opens") { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertEquals(id, prefs().getObject("user_id", Int::class.java))
        // The saved token must be one the server issued for this same user, not just any non-null
        // string.
        assertEquals(id, server.userIdForToken(prefs().getObject("token", String::class.java)!!))
    }

    @Test
    fun unknownUserWrongPasswordAndEmptyFieldShowTheirMessages() {
        server.createUser("Bob", "Ray", "bob_login", "secret1")
        val screen = start(LoginWithUsernameActivity::class.java)
        val notFound = app.getString(R.string.username_not_found)
        val incorrect = app.getString(R.string.incorrect_password)

        screen.logIn("nobody_here", "secret1")
        waitUntil("user not found") { lastToast() == notFound }

        screen.logIn("bob_login", "wrong")
        waitUntil("incorrect password") { lastToast() == incorrect }

        // The empty-field toasts are asserted at once with no wait, so they are expected before
        // any reply from the server.
        screen.logIn("", "secret1")
        assertEquals(app.getString(R.string.enter_username), lastToast())
        screen.logIn("bob_login", "")
        assertEquals(app.getString(R.string.enter_password), lastToast())
        // None of the four failed attempts may open another screen.
        assertNull(shadowOf(app).peekNextStartedActivity())
    }
}
