package com.alrerex.giftwishes.ui.auth

import com.alrerex.giftwishes.data.entity.User
import com.alrerex.giftwishes.data.model.auth.AuthModel
import com.alrerex.giftwishes.data.model.fcm.DevicesModel
import com.alrerex.giftwishes.data.preference.PreferenceManager
import com.alrerex.giftwishes.ui.base.BasePresenter
import com.alrerex.giftwishes.utils.UserUtils
import com.alrerex.giftwishes.utils.extensions.getDeviceName

import io.reactivex.rxkotlin.addTo

import java.util.UUID

import javax.inject.Inject

/**
 * Phone, Google and Facebook sign-in. A signed-in user is saved, the device is registered for
 * pushes, and the view opens Main for a user with a profile or profile creation for a new one.
 */
class SignInPresenter @Inject constructor(
        private val authModel: AuthModel,
        private val devicesModel: DevicesModel,
        private val prefs: PreferenceManager
) : BasePresenter<SignInContract.View>() {

    /**
     * Sends the code to the phone; resend tells the view to restart the dialog's timer instead of
     * opening the dialog.
     */
    fun login(phone: String, resend: Boolean) {
        val view = view ?: return
        authModel.login(phone)
                .subscribe({
                    if (resend) view.onPhoneLoginResend(phone) else view.onPhoneLogin(phone)
                }, authErrorConsumer { view.error(it.apiErrorMessage()) })
                .addTo(view.destroyDisposable)
    }

    fun confirmCode(phone: String, code: String) {
        val view = view ?: return
        authModel.confirmCode(phone, code)
                .subscribe({ user ->
                    view.hideCodePicker()
                    onSignedIn(user, user.firstName ?: "", user.lastName ?: "")
                }, authErrorConsumer { view.onCodeError() })
                .addTo(view.destroyDisposable)
    }

    /**
     * Google ("gmail") or Facebook ("facebook") sign-in with the SDK's token; the names come from
     * the SDK's account for a profile still to be created.
     */
    fun login(provider: String, token: String, firstName: String, lastName: String) {
        val view = view ?: return
        authModel.login(provider, token, getUdid())
                .subscribe({ response ->
                    onSignedIn(response.user, firstName, lastName)
                }, authErrorConsumer { view.error(it.apiErrorMessage()) })
                .addTo(view.destroyDisposable)
    }

    private fun onSignedIn(user: User, firstName: String, lastName: String) {
        UserUtils.saveUser(prefs, user)
        registerDevice()
        // A user without a username has not created a profile yet.
        if (user.username.isNullOrEmpty()) {
            view?.openCreateProfile(user, firstName, lastName)
        } else {
            view?.userExists()
        }
    }

    private fun getUdid(): String {
        val stored = prefs.getObject("device_udid", String::class.java)
        if (!stored.isNullOrEmpty()) return stored
        val udid = UUID.randomUUID().toString()
        prefs.putObject("device_udid", udid, String::class.java)
        return udid
    }

    /**
     * Creates the device on the server the first time and updates it afterwards; FCMService reads
     * the stored device_id and device_udid to update the push token.
     */
    private fun registerDevice() {
        // Not tied to the screen's disposables: the screen closes while the request runs.
        val udid = getUdid()
        val pushToken = prefs.getObject("push_token", String::class.java) ?: ""
        val deviceId = prefs.getObject("device_id", Int::class.java) ?: -1
        if (deviceId == -1) {
            devicesModel.createDevice(udid, getDeviceName() ?: "N/A", "android", pushToken)
                    .subscribe({ device ->
                        prefs.putObject("device_id", device.id, Int::class.java)
                        prefs.putObject("device_udid", device.udid, String::class.java)
                    }, CreateDeviceErrorConsumer)
        } else {
            devicesModel.updateDevice(udid, deviceId, getDeviceName() ?: "N/A", "android", pushToken)
                    .subscribe({ }, UpdateDeviceErrorConsumer)
        }
    }
}
