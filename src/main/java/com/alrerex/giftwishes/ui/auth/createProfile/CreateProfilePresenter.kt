/*
 * Keeps the form's state in public fields and sends it in one of three requests. Every request's
 * errors pass through authErrorConsumer, so a 401 calls userUnauthorized and only other errors
 * reach the handlers here. Those handlers sort the server's text by keyword into the view's
 * callbacks. A confirmed or completed user is saved to PreferenceManager before the view hears of
 * it.
 */
package com.alrerex.giftwishes.ui.auth.createProfile

import com.alrerex.giftwishes.data.entity.User
import com.alrerex.giftwishes.data.model.auth.AuthModel
import com.alrerex.giftwishes.data.model.profile.ProfileModel
import com.alrerex.giftwishes.data.network.request.ConfirmCodeWithUsernameRequest
import com.alrerex.giftwishes.data.network.request.CreateProfileRequest
import com.alrerex.giftwishes.data.network.request.RegisterWithUsernameRequest
import com.alrerex.giftwishes.data.network.request.UserRegisterRequest
import com.alrerex.giftwishes.data.preference.PreferenceManager
import com.alrerex.giftwishes.events.DateOfBirthProfilePickedEvent
import com.alrerex.giftwishes.events.RxEventBus
import com.alrerex.giftwishes.ui.auth.apiErrorMessage
import com.alrerex.giftwishes.ui.auth.authErrorConsumer
import com.alrerex.giftwishes.ui.base.BasePresenter
import com.alrerex.giftwishes.utils.UserUtils
import com.alrerex.giftwishes.utils.extensions.applySchedulers

import io.reactivex.rxkotlin.addTo

import javax.inject.Inject

/**
 * Registration with a username (userId 0): register, then confirmCode with the emailed code. Profile
 * completion after a phone or provider sign-in (userId set): createProfile. The screen fills the
 * fields below before each call.
 */
class CreateProfilePresenter @Inject constructor(
        private val profileModel: ProfileModel,
        private val authModel: AuthModel,
        private val prefs: PreferenceManager,
        private val rxEventBus: RxEventBus
) : BasePresenter<CreateProfileContract.View>() {

    /**
     * Passed unchanged to profileModel.createProfile; register and confirmCode never read it.
     */
    var userId: Int = 0
    var userFirstName: String = ""
    var userLastName: String = ""
    /**
     * Sent by register and createProfile, and confirmCode pairs it with the code, so it must still
     * hold the registered name when the code is entered.
     */
    var username: String = ""
    var email: String = ""
    var password: String = ""
    /**
     * The picked date as a UTC timestamp; empty until a date is picked.
     */
    var dateOfBirth: String = ""

    /**
     * The subscription lasts until the view's destroyDisposable is disposed. Each picked date only
     * reaches the view, while the dateOfBirth field is set separately by the screen.
     */
    override fun attachToView(view: CreateProfileContract.View) {
        super.attachToView(view)
        rxEventBus.filteredObservable(DateOfBirthProfilePickedEvent::class.java)
                .subscribe({ view.setDateOfBirth(it.date) }, { it.printStackTrace() })
                .addTo(view.destroyDisposable)
    }

    fun register(firstName: String, lastName: String, dateOfBirth: String) {
        val view = view ?: return
        // A picked date wins over the argument. With dateOfBirth still empty and an argument of
        // "5/3/1990", the argument is sent; once the field is set, the argument is ignored.
        val request = UserRegisterRequest(
                firstName = firstName,
                lastName = lastName,
                username = username,
                email = email,
                birthDate = this.dateOfBirth.ifEmpty { dateOfBirth },
                password = password)
        authModel.registerWithUsername(RegisterWithUsernameRequest(request))
                .applySchedulers()
                .subscribe({
                    view.onRegistered()
                }, authErrorConsumer {
                    val message = it.apiErrorMessage()
                    // Case-insensitive keyword match on the server text: "Username is already
                    // taken" goes to onEmailOrUsernameTaken, and any other text is shown as is.
                    if (message.contains("taken", true)) view.onEmailOrUsernameTaken() else view.onError(message)
                })
                .addTo(view.destroyDisposable)
    }

    fun confirmCode(code: String) {
        val view = view ?: return
        authModel.confirmCode(ConfirmCodeWithUsernameRequest(username, code))
                .subscribe({ user ->
                    UserUtils.saveUser(prefs, user)
                    // The user is stored before created runs, so it is already saved when the view
                    // reacts.
                    view.created(user)
                }, authErrorConsumer {
                    val message = it.apiErrorMessage()
                    // For example, "Invalid code" calls onConfirmationCodeIncorrect; a message
                    // without "code" is shown as is.
                    if (message.contains("code", true)) view.onConfirmationCodeIncorrect() else view.onError(message)
                })
                .addTo(view.destroyDisposable)
    }

    fun createProfile(firstName: String, lastName: String, dateOfBirth: String) {
        val view = view ?: return
        val request = CreateProfileRequest(
                firstName = firstName,
                lastName = lastName,
                username = username,
                birthDate = this.dateOfBirth.ifEmpty { dateOfBirth })
        profileModel.createProfile(userId, request)
                .subscribe({ response ->
                    saveUserKeepingToken(response.user)
                    view.created(response.user)
                }, authErrorConsumer {
                    val message = it.apiErrorMessage()
                    if (message.contains("taken", true)) view.onUsernameTaken() else view.onError(message)
                })
                .addTo(view.destroyDisposable)
    }

    /**
     * The profile answer may come without the token saved at sign-in; that token stays.
     */
    private fun saveUserKeepingToken(user: User) {
        // The token is read before saveUser runs, because saving may replace it. If the stored
        // token is empty afterwards, the earlier one is written back. For example, with "abc"
        // stored and an answer without a token, the token is empty after saving, so "abc" is
        // restored.
        val token = prefs.getObject("token", String::class.java) ?: ""
        UserUtils.saveUser(prefs, user)
        if ((prefs.getObject("token", String::class.java) ?: "").isEmpty()) {
            prefs.putObject("token", token, String::class.java)
        }
    }
}
