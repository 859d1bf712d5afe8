package com.alrerex.giftwishes.data.network.error

import com.google.gson.annotations.SerializedName

/**
 * Carries the server's "error" field, which is also its message, and can be passed wherever
 * Throwable is expected.
 */
data class ApiException(
        @SerializedName("error")
        val error: String
) : Throwable(error)
