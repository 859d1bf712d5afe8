/*
 * Both requests share one error path. authErrorConsumer first lets ApiErrorHandler react and sends
 * a 401 to userUnauthorized; every other error goes to onError, which sorts it by HTTP status and
 * server text.
 */
package com.alrerex.giftwishes.ui.auth.forgotPassword

import com.alrerex.giftwishes.data.model.auth.AuthModel
import com.alrerex.giftwishes.ui.auth.apiErrorMessage
import com.alrerex.giftwishes.ui.auth.authErrorConsumer
import com.alrerex.giftwishes.ui.auth.httpCode
import com.alrerex.giftwishes.ui.base.BasePresenter

import io.reactivex.rxkotlin.addTo

import javax.inject.Inject

/**
 * Two steps: forgotPassword sends a code for the username, setNewPassword sets the new password
 * with that code.
 */
class ForgotPasswordPresenter @Inject constructor(
        private val authModel: AuthModel
) : BasePresenter<ForgotPasswordContract.View>() {

    fun forgotPassword(username: String) {
        val view = view ?: return
        authModel.forgotPassword(username)
                .subscribe({
                    view.showResetPasswordView()
                }, authErrorConsumer { onError(view, it) })
                .addTo(view.destroyDisposable)
    }

    fun setNewPassword(username: String, code: String, password: String) {
        val view = view ?: return
        authModel.setNewPassword(username, code, password)
                .subscribe({
                    view.openLoginActivity()
                }, authErrorConsumer { onError(view, it) })
                .addTo(view.destroyDisposable)
    }

    private fun onError(view: ForgotPasswordContract.View, throwable: Throwable) {
        val message = throwable.apiErrorMessage()
        when {
            // This case is checked first, so a 404, or any text with "not found", wins even when
            // it also mentions "code"; "code not found" calls userNotFound.
            throwable.httpCode() == 404 || message.contains("not found", true) -> view.userNotFound()
            // For example, "Invalid code" calls incorrectCode; any other text is shown as the
            // server wrote it.
            message.contains("code", true) -> view.incorrectCode()
            else -> view.error(message)
        }
    }
}
