/*
 * Checks Google and Facebook sign-in end to end. The test clicks the provider button and takes the
 * intent the screen started for a result. It then feeds back a made-up result, as the provider's
 * own screen would. Each test expects profile creation to open with the provider's first and last
 * names as extras. It also expects the server account to be marked as linked to that provider and
 * the saved token to resolve to the new user.
 */
package com.alrerex.giftwishes.auth

import android.app.Activity
import android.content.Intent
import com.alrerex.giftwishes.AppTest
import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.ui.auth.SignInActivity
import com.alrerex.giftwishes.ui.auth.createProfile.CreateProfileActivity
import com.facebook.FacebookActivity
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.Status
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import stubs.host.FacebookGraph

/** Google and Facebook sign-in: the SDK's sign-in screen hands its result back to the sign-in screen. */
class ProviderSignInTest : AppTest() {

    @Test
    fun googleAccountSignsInAndOpensProfileCreationWithItsNames() {
        val signIn = start(SignInActivity::class.java)
        signIn.click(R.id.btnGmail)
        // Takes the request the screen started for a result; its intent is what receiveResult
        // needs in order to route the reply back to the sign-in screen.
        val request = shadowOf(signIn).nextStartedActivityForResult
        // Starting for a result also records an ordinary start on the app; the assert takes that
        // start off the queue, so the later peek sees only profile creation.
        assertEquals(request.intent.component, shadowOf(app).nextStartedActivity.component)
        // what Google's sign-in screen returns for the chosen account
        val account = GoogleSignInAccount.zaa("""{"id":"g-1001","tokenId":"google-id-token-1","email":"hal@example.com",
            "givenName":"Hal","familyName":"Ng","displayName":"Hal Ng","expirationTime":"${System.currentTimeMillis() / 1000 + 3600}",
            "obfuscatedIdentifier":"g-1001","grantedScopes":["email","profile","openid"]}""")
        // The reply carries the account and a success status, and it is delivered as RESULT_OK to
        // the request taken above.
        val result = Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS)
        shadowOf(signIn).receiveResult(request.intent, Activity.RESULT_OK, result)

        waitUntil("profile creation opens") { shadowOf(app).peekNextStartedActivity() != null }
        val next = shadowOf(app).nextStartedActivity
        assertEquals(CreateProfileActivity::class.java.name, next.component!!.className)
        assertEquals("Hal", next.getStringExtra("firstName"))
        assertEquals("Ng", next.getStringExtra("lastName"))
        val userId = next.getIntExtra("userId", 0)
        // The user is read as seen by themself; linked_gmail must be true for the account the
        // Google sign-in created.
        assertTrue(server.userJson(userId, userId).get("linked_gmail").asBoolean)
        assertEquals(userId, server.userIdForToken(prefs().getObject("token", String::class.java)!!))
        // Device registration finishes after the screen opens, so it gets its own wait for one
        // push token.
        waitUntil("device registered") { server.pushTokens(userId).size == 1 }
    }

    @Test
    fun facebookLoginSignsInWithTheGraphNamesAndOpensProfileCreation() {
        // Installs the stubbed Graph host and sets the profile it returns; the names in it are
        // what the profile screen must receive.
        FacebookGraph.install()
        FacebookGraph.me = """{"id":"fb-2002","first_name":"Ida","last_name":"Park","email":"ida@example.com"}"""
        val signIn = start(SignInActivity::class.java)
        signIn.click(R.id.btnFacebook)
        val started = shadowOf(signIn).nextStartedActivityForResult
        assertEquals(FacebookActivity::class.java.name, started.intent.component!!.className)
        // Takes off the queue the plain start that mirrors the result request, as in the Google
        // test.
        shadowOf(app).nextStartedActivity
        shadowOf(signIn).receiveResult(started.intent, Activity.RESULT_OK,
                facebookLoginResult(app, started.intent, "fb-2002", "facebook-token-1"))

        waitUntil("profile creation opens") { shadowOf(app).peekNextStartedActivity() != null }
        val next = shadowOf(app).nextStartedActivity
        assertEquals(CreateProfileActivity::class.java.name, next.component!!.className)
        assertEquals("Ida", next.getStringExtra("firstName"))
        assertEquals("Park", next.getStringExtra("lastName"))
        val userId = next.getIntExtra("userId", 0)
        assertTrue(server.userJson(userId, userId).get("linked_facebook").asBoolean)
        assertEquals(userId, server.userIdForToken(prefs().getObject("token", String::class.java)!!))
    }
}
