/*
 * Holds an access token string and a user id from a token response.
 */
package com.alrerex.giftwishes.data.network.response

data class InstagramTokenResponse (
    val access_token: String,
    val user_id: Long
)
