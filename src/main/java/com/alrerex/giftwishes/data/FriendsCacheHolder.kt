/*
 * Process-wide in-memory lists of friends and of friend requests; clear() empties both lists
 * together.
 */
package com.alrerex.giftwishes.data

import com.alrerex.giftwishes.data.entity.FriendRequest
import com.alrerex.giftwishes.data.entity.User

object FriendsCacheHolder {
    val cachedFriends = arrayListOf<User>()
    val cachedFriendsRequests = arrayListOf<FriendRequest>()

    fun clear() {
        cachedFriends.clear()
        cachedFriendsRequests.clear()
    }
}
