/*
 * Request body that nests a friend id under "friend_request", e.g.
 * {"friend_request":{"friend_id":7}}.
 */
package com.alrerex.giftwishes.data.network.request

import com.google.gson.annotations.SerializedName

data class AcceptFriendRequest(
        @SerializedName("friend_request")
        val acceptFriendRequest: AcceptRequest
) {

    data class AcceptRequest(
            @SerializedName("friend_id")
            val friendId : Int
    )
}
