/*
 * Gson request body that nests the single friend id under a "friend_request" object.
 */
package com.alrerex.giftwishes.data.network.request

import com.google.gson.annotations.SerializedName

data class CreateFriendRequest(

    @SerializedName("friend_request")
    val friendRequest: FriendRequest
) {
    data class FriendRequest(

        @SerializedName("friend_id")
        val friendId: Int
    )
}
