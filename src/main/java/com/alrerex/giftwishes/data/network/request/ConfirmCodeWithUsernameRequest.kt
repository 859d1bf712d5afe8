/*
 * Sends username and confirmation_code; both default to empty strings, so either may be left out
 * when constructing.
 */
package com.alrerex.giftwishes.data.network.request

import com.google.gson.annotations.SerializedName

data class ConfirmCodeWithUsernameRequest(
        @SerializedName("username")
        val username: String = "",
        @SerializedName("confirmation_code")
        val confirmationCode: String = ""
)
