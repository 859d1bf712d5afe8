/*
 * Wraps the registration details so they serialize under a top-level "user" key.
 */
package com.alrerex.giftwishes.data.network.request

import com.google.gson.annotations.SerializedName

data class RegisterWithUsernameRequest(
    @SerializedName("user")
    val user: UserRegisterRequest
)
