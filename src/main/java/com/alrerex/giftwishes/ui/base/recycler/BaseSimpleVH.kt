/*
 * Gives a view holder base that uses parent.inflate(id) as its view and binds only the item.
 */
package com.alrerex.giftwishes.ui.base.recycler

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alrerex.giftwishes.utils.extensions.inflate

abstract class BaseSimpleVH<I>(parent: ViewGroup, id: Int) : RecyclerView.ViewHolder(parent.inflate(id)) {
    abstract fun bind(item: I)
}
