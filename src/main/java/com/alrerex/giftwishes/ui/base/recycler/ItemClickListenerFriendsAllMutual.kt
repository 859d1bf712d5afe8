package com.alrerex.giftwishes.ui.base.recycler

import android.view.View

/**
 * Row callbacks for opening an item and adding a friend.
 */
interface ItemClickListenerFriendsAllMutual<in M> {
    fun onItemClick(view: View, pos: Int, item: M)
    fun onAddToFriend(view: View, pos: Int, item: M)
}
