/*
 * Declares the Retrofit endpoints for authentication, and Retrofit builds their implementation at
 * runtime from these annotations. Each method maps to one POST or DELETE path and sends its
 * request object as the body. Every path begins with a slash, so Retrofit resolves it against the
 * host root of the base URL and drops any path the base URL carries. In the phone-number login,
 * the defaulted header parameter comes before the body, so any Kotlin caller that relies on the
 * default must name the body argument.
 */
package com.alrerex.giftwishes.data.model.auth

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

import io.reactivex.Completable
import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Header
import retrofit2.http.POST

interface AuthService {

    /**
     * Provider sign-in sends the provider, token and udid together, and the full UserResponse is
     * returned rather than only the user.
     */
    @POST("/api/v1/providers/login")
    fun login(@Body loginRequest: LoginRequest): Single<UserResponse>

    @POST("/api/v1/users/username_registration")
    fun register(@Body registerWithUsernameRequest: RegisterWithUsernameRequest): Single<UserResponse>

    @POST("/api/v1/users/username_confirm_code")
    fun confirmCodeUsername(@Body confirmCodeWithUsernameRequest: ConfirmCodeWithUsernameRequest): Single<UserResponse>

    @POST("/api/v1/users/forgot_password")
    fun forgotPassword(@Body forgotPasswordRequest: ForgotPasswordRequest): Single<MessageResponse>

    /**
     * Resets the password from a username, a code and a new password, and answers with a
     * UserResponse rather than the MessageResponse that forgotPassword returns.
     */
    @POST("/api/v1/users/create_new_password")
    fun setNewPassword(@Body setNewPasswordRequest: SetNewPasswordRequest): Single<UserResponse>

    // Sent before the user is signed in, so a fixed app token is used by default
    @POST("/api/v1/users/login")
    fun login(
        @Header("Authorization") token: String = "YOUR_APP_AUTH_TOKEN",
        @Body signInRequest: SignInRequest
    ): Single<UserResponse>

    @POST("/api/v1/users/username_login")
    fun loginWithUsername(@Body loginWithUsernameRequest: LoginWithUsernameRequest): Single<UserResponse>

    @POST("/api/v1/users/confirm_code")
    fun confirmCode(@Body confirmCodeRequest: ConfirmCodeRequest): Single<UserResponse>

    /**
     * Logout uses DELETE with no body and returns a Completable, so only success or failure
     * reaches the caller.
     */
    @DELETE("/api/v1/providers/logout")
    fun logout(): Completable
}
