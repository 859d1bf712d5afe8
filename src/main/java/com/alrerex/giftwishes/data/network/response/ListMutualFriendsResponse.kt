/*
 * Maps the "mutual_friends" array of a response onto mutualFriends, a list of User.
 */
package com.alrerex.giftwishes.data.network.response

import com.alrerex.giftwishes.data.entity.User
import com.google.gson.annotations.SerializedName

data class ListMutualFriendsResponse(
    @SerializedName("mutual_friends")
    val mutualFriends: List<User>
)
