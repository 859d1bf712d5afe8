/*
 * Reads the "friend_requests" array into FriendRequest entities, while the outgoing variant reads
 * FriendResponse items instead.
 */
package com.alrerex.giftwishes.data.network.response

import com.alrerex.giftwishes.data.entity.FriendRequest
import com.google.gson.annotations.SerializedName

data class ListFriendsIncomingRequestsResponse(
    @SerializedName("friend_requests")
    val friendRequests: List<FriendRequest>
)
