package com.alrerex.giftwishes.ui.base.recycler

import android.view.View

/**
 * Event row callbacks for opening an item, opening the friend's profile, liking, showing likes,
 * commenting and sharing.
 */
interface ItemClickListenerEvents<in M> {
    fun onItemClick(view: View, pos: Int, item: M)
    fun showFriendProfile(view: View, pos: Int, item: M)
    fun likeEvent(view: View, pos: Int, item: M)
    fun showLikes(item: M)
    fun commentFriendsEvent(view: View, pos: Int, item: M)
    fun shareFriendsEvent(view: View, pos: Int, item: M)
}
