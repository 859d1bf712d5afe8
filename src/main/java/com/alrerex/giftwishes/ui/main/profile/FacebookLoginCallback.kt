package com.alrerex.giftwishes.ui.main.profile

import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.utils.extensions.string
import com.alrerex.giftwishes.utils.extensions.toast
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginResult
import timber.log.Timber

/**
 * Facebook login result for linking the account: a token goes on to the Graph request, a cancel
 * does nothing, an error says so.
 */
class FacebookLoginCallback(private val fragment: ProfileFragment) : FacebookCallback<LoginResult> {

    override fun onSuccess(result: LoginResult) {
        fragment.handleSignInFacebookResult(result.accessToken)
    }

    override fun onCancel() {
    }

    override fun onError(error: FacebookException) {
        Timber.e(error)
        fragment.toast(fragment.string(R.string.error_logging_via_facebook))
    }
}
