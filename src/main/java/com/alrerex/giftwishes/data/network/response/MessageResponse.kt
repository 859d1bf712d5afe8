/*
 * Response body carrying a single message string from the server.
 */
package com.alrerex.giftwishes.data.network.response

data class MessageResponse (
    val message: String
)
