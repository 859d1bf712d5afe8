/*
 * Reads the same "friend_requests" key as the incoming variant, but into FriendResponse items.
 */
package com.alrerex.giftwishes.data.network.response

import com.google.gson.annotations.SerializedName

data class ListFriendsOutgoingRequestsResponse(
    @SerializedName("friend_requests")
    val friendRequests: List<FriendResponse>
)
