package com.alrerex.giftwishes.ui.base.recycler

import android.view.View

/**
 * Callbacks for rows of one's own events: open, like, show likes, edit, delete, comment and share.
 */
interface ItemClickListenerMyEvents<in M> {
    fun onItemClick(view: View, pos: Int, item: M)
    fun likeEvent(view: View, pos: Int, item: M)
    fun showLikes(item: M)
    fun editEvent(view: View, pos: Int, item: M)
    fun deleteEvent(view: View, pos: Int, item: M)
    fun commentFriendsEvent(view: View, pos: Int, item: M)
    fun shareFriendsEvent(view: View, pos: Int, item: M)
}
