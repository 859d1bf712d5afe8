/*
 * Wraps the FriendResponse list that a response sends under the "users" key.
 */
package com.alrerex.giftwishes.data.network.response

import com.google.gson.annotations.SerializedName

data class ListFriendsResponse(
    @SerializedName("users")
    val users: List<FriendResponse>
)
