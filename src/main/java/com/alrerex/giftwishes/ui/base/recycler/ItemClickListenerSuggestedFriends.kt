package com.alrerex.giftwishes.ui.base.recycler

import android.view.View

/**
 * Row callbacks for opening an item and adding it as a friend.
 */
interface ItemClickListenerSuggestedFriends<in M> {
    fun onItemClick(view: View, pos: Int, item: M)
    fun onAddToFriends(view: View, pos: Int, item: M)
}
