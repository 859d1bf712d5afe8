package com.alrerex.giftwishes.ui.auth.loginWithUsername

import com.alrerex.giftwishes.data.model.auth.AuthModel
import com.alrerex.giftwishes.data.preference.PreferenceManager
import com.alrerex.giftwishes.ui.auth.apiErrorMessage
import com.alrerex.giftwishes.ui.auth.authErrorConsumer
import com.alrerex.giftwishes.ui.auth.httpCode
import com.alrerex.giftwishes.ui.base.BasePresenter
import com.alrerex.giftwishes.utils.UserUtils

import io.reactivex.rxkotlin.addTo

import javax.inject.Inject

class LoginWithUsernamePresenter @Inject constructor(
        private val authModel: AuthModel,
        private val prefs: PreferenceManager
) : BasePresenter<LoginWithUsernameContract.View>() {

    /**
     * A signed-in user is saved (token included) before the view is told. An unknown user and a
     * wrong password get their own callbacks; any other error is shown as the server wrote it.
     */
    fun login(username: String, password: String) {
        val view = view ?: return
        authModel.login(username, password)
                .subscribe({ user ->
                    UserUtils.saveUser(prefs, user)
                    view.onLoginSuccess(user)
                }, authErrorConsumer {
                    val message = it.apiErrorMessage()
                    when {
                        it.httpCode() == 404 || message.contains("not found", true) -> view.userNotFound()
                        message.contains("password", true) -> view.onIncorrectPassword()
                        else -> view.error(message)
                    }
                })
                .addTo(view.destroyDisposable)
    }
}
