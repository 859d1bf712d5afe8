package com.alrerex.giftwishes.ui.base.recycler

import android.view.View

/**
 * Row callbacks for opening an item and deleting it.
 */
interface ItemClickListenerEventsDelete<in M> {
    fun onItemClick(view: View, pos: Int, item: M)
    fun delete(view: View, pos: Int, item: M)
}
