/*
 * Builds the Intent the Facebook SDK's login screen would hand back, so a test can finish a login
 * without that screen. It reads the request the login intent carried and wraps a token for the
 * given user in a result, through a factory reached by reflection. It puts that result under the
 * result key.
 */
package com.alrerex.giftwishes.auth

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import com.alrerex.giftwishes.R
import com.facebook.AccessToken
import com.facebook.AccessTokenSource
import java.util.Date

/** What FacebookActivity hands back after [userId] approves the login that [login] started. */
fun facebookLoginResult(context: Context, login: Intent, userId: String, token: String): Intent {
    val request = login.getBundleExtra("com.facebook.LoginFragment:Request")!!.getParcelable<Parcelable>("request")!!
    // The token grants email and public_profile and expires one hour (3,600,000 ms) from now.
    val accessToken = AccessToken(token, context.getString(R.string.facebook_app_id), userId,
            listOf("email", "public_profile"), null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB,
            Date(System.currentTimeMillis() + 3_600_000), Date(), Date(System.currentTimeMillis() + 3_600_000))
    val result = Class.forName("com.facebook.login.LoginClient\$Result")
            .getDeclaredMethod("createTokenResult", request.javaClass, AccessToken::class.java)
            .apply { isAccessible = true }.invoke(null, request, accessToken) as Parcelable
    return Intent().putExtra("com.facebook.LoginFragment:Result", result)
}
