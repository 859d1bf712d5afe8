/*
 * Shows a fixed list of Gift items as EventsInnerVH rows and sends row taps and delete taps to one
 * listener. Handlers are attached once per holder and look up the item only when clicked.
 */
package com.alrerex.giftwishes.ui.main.myEvents.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alrerex.giftwishes.data.entity.Gift
import com.alrerex.giftwishes.ui.base.recycler.ItemClickListenerEventsDelete
import com.alrerex.giftwishes.utils.extensions.onRxClick
import kotlinx.android.synthetic.main.item_event_inner.view.*

class EventsAdapterInner(
    private val items: List<Gift>,
    private val myEvents: Boolean,
    itemClickListener: ItemClickListenerEventsDelete<Gift>): RecyclerView.Adapter<EventsInnerVH>() {

    private val itemClickListener: ItemClickListenerEventsDelete<Gift> = itemClickListener

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventsInnerVH {
        val vh = EventsInnerVH(parent)
        // Reading adapterPosition at click time keeps up with recycling, and getOrNull ignores
        // out-of-range positions such as -1.
        vh.itemView.onRxClick { items.getOrNull(vh.adapterPosition)?.let { item -> itemClickListener.onItemClick(it, vh.adapterPosition, item) } }
        vh.itemView.btnDelete.setOnClickListener { items.getOrNull(vh.adapterPosition)?.let { item -> itemClickListener.delete(it, vh.adapterPosition, item) } }
        // INVISIBLE, unlike GONE, keeps the button's space, so the row lays out the same in both
        // modes.
        vh.itemView.btnDelete.visibility = if (myEvents) View.VISIBLE else View.INVISIBLE
        return vh
    }

    override fun onBindViewHolder(holder: EventsInnerVH, position: Int) {
        holder.bind(items[position])
    }
}
