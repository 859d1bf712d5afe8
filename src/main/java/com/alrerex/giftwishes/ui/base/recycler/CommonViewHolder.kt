/*
 * View holder base that inflates layoutRes into the parent by default and exposes that root view,
 * which the adapter uses for row clicks.
 */
package com.alrerex.giftwishes.ui.base.recycler

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alrerex.giftwishes.utils.extensions.inflate

abstract class CommonViewHolder<T>(
    parent: ViewGroup,
    layoutRes: Int,
    val rootView: View = parent.inflate(layoutRes)
) : RecyclerView.ViewHolder(rootView) {

    abstract fun bindItem(item: T)
}
