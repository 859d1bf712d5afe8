/*
 * Pairs a username and confirmation code with the new password to set.
 */
package com.alrerex.giftwishes.data.network.request

import com.google.gson.annotations.SerializedName

data class SetNewPasswordRequest (

    @SerializedName("username")
    val username: String,

    @SerializedName("confirmation_code")
    val confirmationCode: String,

    @SerializedName("password")
    val password: String

)
