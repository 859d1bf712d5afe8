/*
 * Holds one username string to send as a request body.
 */
package com.alrerex.giftwishes.data.network.request

data class ForgotPasswordRequest(
    val username: String
)
