/*
 * Pairs an integer id with a user object, read from keys "id" and "user".
 */
package com.alrerex.giftwishes.data.network.response

import com.alrerex.giftwishes.data.entity.User
import com.google.gson.annotations.SerializedName

data class FriendResponse(
    @SerializedName("id")
    val id: Int,
    @SerializedName("user")
    val user: User
)
