package com.alrerex.giftwishes.ui.base.recycler

import android.view.View

/**
 * Click callback that also carries a flag for adding one's own event.
 */
interface ItemClickListenerEventTemplate<in M> {
    fun onItemClick(view: View, pos: Int, item: M, addOwnEvent: Boolean)
}
