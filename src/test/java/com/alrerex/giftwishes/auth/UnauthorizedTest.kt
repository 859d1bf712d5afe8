/*
 * Both tests run into a sign-out and share one set of checks, assertSignedOutToSignIn. It peeks
 * the last start and requires SignInActivity with FLAG_ACTIVITY_CLEAR_TASK set. It also requires
 * user_id and token to be gone from prefs while both onboarding flags still read true.
 */
package com.alrerex.giftwishes.auth

import android.content.Intent
import com.alrerex.giftwishes.AppTest
import com.alrerex.giftwishes.ui.auth.SignInActivity
import com.alrerex.giftwishes.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** A rejected token or a lost user id signs the person out to the sign-in screen, keeping the onboarding flags. */
class UnauthorizedTest : AppTest() {

    private fun assertSignedOutToSignIn() {
        val intent = shadowOf(app).peekNextStartedActivity()
        assertEquals(SignInActivity::class.java.name, intent.component!!.className)
        // With the clear-task flag the new sign-in screen replaces the whole task, so back cannot
        // return to the main screen.
        assertTrue(intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertNull(prefs().getObject("user_id", Int::class.java))
        assertNull(prefs().getObject("token", String::class.java))
        assertEquals(true, prefs().getObject("onboarding_tab_chat", Boolean::class.java))
        assertEquals(true, prefs().getObject("user_profile_has_been_enter", Boolean::class.java))
    }

    @Test
    fun aRejectedTokenOnACallSignsOut() {
        signInAs(server.createUser("Ivy", "Orr", "ivy_401", "secret1"))
        prefs().putObject("onboarding_tab_chat", true, Boolean::class.java)
        // Replaces the token from signInAs with a value no sign-in here produced, so the main
        // screen's first call to the server is refused.
        prefs().putObject("token", "revoked-token", String::class.java)
        start(MainActivity::class.java)
        waitUntil("sign-in opens") { shadowOf(app).peekNextStartedActivity()?.component?.className == SignInActivity::class.java.name }
        assertSignedOutToSignIn()
    }

    @Test
    fun noUserIdOnResumeOutsideTheAuthScreensSignsOut() {
        // There is no signInAs here, so prefs hold no user id when the main screen resumes.
        prefs().putObject("onboarding_tab_chat", true, Boolean::class.java)
        start(MainActivity::class.java)
        waitUntil("sign-in opens") { shadowOf(app).peekNextStartedActivity()?.component?.className == SignInActivity::class.java.name }
        assertSignedOutToSignIn()
    }
}
