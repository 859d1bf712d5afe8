/*
 * Gson-mapped response body whose suggestedFriends JSON field holds the list of SuggestedFriend
 * entities.
 */
package com.alrerex.giftwishes.data.network.response

import com.alrerex.giftwishes.data.entity.SuggestedFriend
import com.google.gson.annotations.SerializedName

data class ListSuggestedFriendsResponse (
    @SerializedName("suggestedFriends")
    val suggestedFriends: List<SuggestedFriend>
)
