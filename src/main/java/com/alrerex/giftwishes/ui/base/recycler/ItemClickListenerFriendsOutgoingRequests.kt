package com.alrerex.giftwishes.ui.base.recycler

import android.view.View

/**
 * Row callbacks for opening an item and removing it.
 */
interface ItemClickListenerFriendsOutgoingRequests<in M> {
    fun onItemClick(view: View, pos: Int, item: M)
    fun remove(view: View, pos: Int, item: M)
}
