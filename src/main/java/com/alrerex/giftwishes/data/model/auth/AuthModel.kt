/*
 * Wraps the authentication endpoints of AuthService in RxJava calls for provider sign-in,
 * phone-number sign-in, username sign-in, username registration, code confirmation, password reset
 * and logout. Most methods build a request object from plain arguments and call the matching
 * service method. They then chain checkApiErrorSingle or checkApiErrorCompletable, inherited from
 * BaseModel, followed by applySchedulers. Methods that return Single<User> take the user field out
 * of the UserResponse before those steps, so callers never handle the envelope.
 */
package com.alrerex.giftwishes.data.model.auth

import com.alrerex.giftwishes.data.entity.User
import com.alrerex.giftwishes.data.model.BaseModel
import com.alrerex.giftwishes.data.network.request.ConfirmCodeRequest
import com.alrerex.giftwishes.data.network.request.ConfirmCodeWithUsernameRequest
import com.alrerex.giftwishes.data.network.request.ForgotPasswordRequest
import com.alrerex.giftwishes.data.network.request.LoginRequest
import com.alrerex.giftwishes.data.network.request.LoginWithUsernameRequest
import com.alrerex.giftwishes.data.network.request.RegisterWithUsernameRequest
import com.alrerex.giftwishes.data.network.request.SetNewPasswordRequest
import com.alrerex.giftwishes.data.network.request.SignInRequest
import com.alrerex.giftwishes.data.network.response.MessageResponse
import com.alrerex.giftwishes.data.network.response.UserResponse
import com.alrerex.giftwishes.utils.extensions.applySchedulers

import io.reactivex.Completable
import io.reactivex.Single

import javax.inject.Inject

class AuthModel @Inject constructor(private val service: AuthService): BaseModel() {

    fun login(provider: String, token: String, udid: String): Single<UserResponse> = service.login(
        LoginRequest(provider, token, udid)
    ).checkApiErrorSingle().applySchedulers()

    /**
     * The service method's first parameter is a defaulted Authorization header, so the body is
     * passed by name and the fixed token declared in AuthService is the one sent.
     */
    fun login(phoneNumber: String): Single<User> = service.login(
        signInRequest = SignInRequest(phoneNumber)
    ).map { it.user }.checkApiErrorSingle().applySchedulers()

    fun login(username: String, password: String): Single<User> = service.loginWithUsername(
        LoginWithUsernameRequest(username, password)
    ).map { it.user }.checkApiErrorSingle().applySchedulers()

    /**
     * Takes a request the caller has already built and returns the service Single unchanged, with
     * no further operators chained.
     */
    fun registerWithUsername(registerWithUsernameRequest: RegisterWithUsernameRequest): Single<UserResponse> =
        service.register(registerWithUsernameRequest)

    fun confirmCode(confirmCodeWithUsernameRequest: ConfirmCodeWithUsernameRequest): Single<User> =
        service.confirmCodeUsername(confirmCodeWithUsernameRequest)
            .map { it.user }
            .checkApiErrorSingle()
            .applySchedulers()

    fun forgotPassword(username: String): Single<MessageResponse> =
        service.forgotPassword(ForgotPasswordRequest(username))
            .checkApiErrorSingle()
            .applySchedulers()

    fun setNewPassword(username: String, code: String, password: String): Single<UserResponse> =
        service.setNewPassword(SetNewPasswordRequest(username, code, password))
            .checkApiErrorSingle()
            .applySchedulers()

    /**
     * This phone-number overload posts to the confirm_code endpoint, while the overload above
     * posts to username_confirm_code; both return only the unwrapped user.
     */
    fun confirmCode(phoneNumber: String, code: String): Single<User> = service.confirmCode(
        ConfirmCodeRequest(phoneNumber, code)
    ).map { it.user }.checkApiErrorSingle().applySchedulers()

    /**
     * The call completes without a value, so nothing is unwrapped and only the completable error
     * check and applySchedulers are chained.
     */
    fun logout(): Completable = service.logout().checkApiErrorCompletable().applySchedulers()
}
