/*
 * Wraps a single question string to send as a request body.
 */
package com.alrerex.giftwishes.data.network.request

data class Help(
    val question: String
)
