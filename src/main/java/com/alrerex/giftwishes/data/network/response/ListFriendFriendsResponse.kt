/*
 * Maps the "all_friends" array of a response onto allFriends, a list of User.
 */
package com.alrerex.giftwishes.data.network.response

import com.alrerex.giftwishes.data.entity.User
import com.google.gson.annotations.SerializedName

data class ListFriendFriendsResponse(
    @SerializedName("all_friends")
    val allFriends: List<User>
)
