/*
 * Gives gift list rows one view holder base that uses parent.inflate(id) as the item view and
 * leaves binding to subclasses, which get the item, an event bus, two flags, a user name and an
 * end date.
 */
package com.alrerex.giftwishes.ui.base.recycler

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alrerex.giftwishes.events.RxEventBus
import com.alrerex.giftwishes.utils.extensions.inflate

abstract class BaseGiftVH<I>(parent: ViewGroup, id: Int) : RecyclerView.ViewHolder(parent.inflate(id)) {
    abstract fun bind(item: I, rxEventBus: RxEventBus, friendProfile: Boolean, isExpiredEvent: Boolean, userName: String, endDate: String)
}
