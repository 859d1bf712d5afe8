package com.alrerex.giftwishes.data.network.error

import com.google.gson.annotations.SerializedName

/**
 * Carries the server's "error" field and can be passed wherever Throwable is expected.
 */
data class ApiException(
        @SerializedName("error")
        val error: String
) : Throwable()
