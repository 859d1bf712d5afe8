/*
 * Wraps the friendship list found under the JSON key "friendships" in a response.
 */
package com.alrerex.giftwishes.data.network.response

import com.alrerex.giftwishes.data.entity.Friendship
import com.google.gson.annotations.SerializedName

data class FriendshipsResponse(
    @SerializedName("friendships")
    val friendships: List<Friendship>
)
