package com.alrerex.giftwishes.ui.base.recycler

import android.view.View

/**
 * Callback reporting the clicked view, its position and the item.
 */
interface ItemClickListener<in M> {
    fun onItemClick(view: View, pos: Int, item: M)
}
