package com.alrerex.giftwishes.ui.base.recycler

/**
 * Callback that opens a user's profile by id.
 */
interface FriendListDialogClickListener {
    fun showUserProfile(userId: Int)
}
