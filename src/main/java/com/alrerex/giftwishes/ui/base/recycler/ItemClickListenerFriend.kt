package com.alrerex.giftwishes.ui.base.recycler

import android.view.View

/**
 * Row callbacks for opening an item, accepting and declining.
 */
interface ItemClickListenerFriend<in M> {
    fun onItemClick(view: View, pos: Int, item: M)
    fun addToFriend(view: View, pos: Int, item: M)
    fun declineFriend(view: View, pos: Int, item: M)
}
