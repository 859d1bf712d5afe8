package com.alrerex.giftwishes.data.entity

import com.google.gson.annotations.SerializedName

/**
 * A user suggested as a friend.
 */
data class SuggestedFriend(
        @SerializedName("id") val id: Int,
        @SerializedName("first_name") val firstName: String = "",
        @SerializedName("last_name") val lastName: String = "",
        @SerializedName("username") val username: String = "",
        @SerializedName("avatar") val avatar: Photo? = null
) {
    fun fullName() = "$firstName $lastName"
}
