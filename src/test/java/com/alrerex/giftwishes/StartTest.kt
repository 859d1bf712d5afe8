/*
 * Checks where SplashActivity leads on launch after about a second of main-looper time:
 * SignInActivity with no stored user, MainActivity with one.
 */
package com.alrerex.giftwishes

import com.alrerex.giftwishes.ui.auth.SignInActivity
import com.alrerex.giftwishes.ui.main.MainActivity
import com.alrerex.giftwishes.ui.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class StartTest : AppTest() {

    @Test
    fun withoutATokenSplashOpensSignInAfterOneSecond() {
        val splash = start(SplashActivity::class.java)
        // 900 ms is short of the delay, so nothing has started yet; another 200 ms passes the
        // one-second mark.
        advance(900)
        assertNull(shadowOf(app).peekNextStartedActivity())
        advance(200)
        val signIn = follow()
        assertEquals(SignInActivity::class.java, signIn.javaClass)
        assert(splash.isFinishing)
    }

    @Test
    fun aSplashRecreatedWithinItsFirstSecondStillMovesOn() {
        // Built directly rather than through start, so the test can recreate it. It must also
        // destroy it itself, because closeScreens tears down only the controllers that start
        // registered.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
        advance(500)
        splash.recreate()
        // Recreated at 500 ms, then another 1100 ms passes, which covers a full second counted
        // from either instance.
        advance(1100)
        assertEquals(SignInActivity::class.java, follow().javaClass)
        assert(splash.get().isFinishing)
        splash.pause().stop().destroy()
    }

    @Test
    fun withAStoredTokenSplashOpensMain() {
        signInAs(server.createUser("Ann", "Lee", "ann", "secret1"))
        start(SplashActivity::class.java)
        advance(1100)
        assertEquals(MainActivity::class.java, follow().javaClass)
    }
}
