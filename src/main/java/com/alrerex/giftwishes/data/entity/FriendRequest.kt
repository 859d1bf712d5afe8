package com.alrerex.giftwishes.data.entity

import com.google.gson.annotations.SerializedName

/**
 * A friend request: its id and the other user.
 */
data class FriendRequest(
        @SerializedName("id") val id: Int,
        @SerializedName("user") val user: User
)
