/*
 * Gives participant rows a view holder base that uses parent.inflate(id) as its view and binds
 * each item with an event bus.
 */
package com.alrerex.giftwishes.ui.base.recycler

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alrerex.giftwishes.events.RxEventBus
import com.alrerex.giftwishes.utils.extensions.inflate

abstract class BaseParticipantsVH<I>(parent: ViewGroup, id: Int) : RecyclerView.ViewHolder(parent.inflate(id)) {
    abstract fun bind(item: I, rxEventBus: RxEventBus)
}
