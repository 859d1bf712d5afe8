package com.alrerex.giftwishes.data.entity

import com.google.gson.annotations.SerializedName

/**
 * A friend with the stories (friendship events) they posted.
 */
data class Friendship(
        @SerializedName("friend") val friend: User,
        @SerializedName("friendship_events") val friendshipEvents: List<FriendshipEvent> = listOf()
) {

    data class FriendshipEvent(
            @SerializedName("id") val id: Int,
            @SerializedName("read") var isRead: Boolean = false
    ) {
        val read: Boolean get() = isRead
    }
}
