package com.alrerex.giftwishes.ui.base.recycler

import android.view.View

/**
 * Row callbacks for click, long click carrying a flag, and avatar click.
 */
interface ItemClickListenerChat<in M> {
    fun onItemClick(view: View, pos: Int, item: M)
    fun onItemLongClick(view: View, pos: Int, item: M, plusOrMinus: Boolean)
    fun onAvatarClick(view: View, pos: Int, item: M)
}
