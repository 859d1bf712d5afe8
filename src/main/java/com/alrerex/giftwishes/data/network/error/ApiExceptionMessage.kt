/*
 * Stores the server's "message" field as error; the inherited Throwable message stays null.
 */
package com.alrerex.giftwishes.data.network.error

import com.google.gson.annotations.SerializedName

data class ApiExceptionMessage(
        @SerializedName("message")
        val error: String
) : Throwable()
