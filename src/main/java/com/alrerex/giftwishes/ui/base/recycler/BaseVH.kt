/*
 * Gives a view holder base built on parent.inflate(id) with two bind overloads: item alone, or
 * item with event bus, flag and an avatar string that defaults to null.
 */
package com.alrerex.giftwishes.ui.base.recycler

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alrerex.giftwishes.events.RxEventBus
import com.alrerex.giftwishes.utils.extensions.inflate

abstract class BaseVH<I>(parent: ViewGroup, id: Int) : RecyclerView.ViewHolder(parent.inflate(id)) {
    abstract fun bind(item: I)
    abstract fun bind(item: I, rxEventBus: RxEventBus, friendProfile: Boolean, userAvatar: String? = null)
}
