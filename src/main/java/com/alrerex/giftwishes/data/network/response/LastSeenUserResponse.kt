/*
 * Pairs a User with its lastSeen value, which is kept as a raw string.
 */
package com.alrerex.giftwishes.data.network.response

import com.alrerex.giftwishes.data.entity.User

data class LastSeenUserResponse(
    val user: User,
    val lastSeen: String
)
