package com.alrerex.giftwishes.ui.base.recycler

import android.view.View

/**
 * Gift row callbacks for click, donate with a flag, and long click that returns a Boolean.
 */
interface  ItemClickListenerGift<in M> {
    fun onItemClick(view: View, pos: Int, item: M)
    fun onItemClickDonate(view: View, pos: Int, item: M, friendProfile: Boolean)
    fun onItemLongClick(view: View, pos: Int, item: M): Boolean
}
