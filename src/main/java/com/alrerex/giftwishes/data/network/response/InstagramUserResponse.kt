/*
 * Carries an Instagram user's id and username, read from JSON keys named like the fields.
 */
package com.alrerex.giftwishes.data.network.response

data class InstagramUserResponse(
    val id: String,
    val username: String
)
