/*
 * Shows a fixed list of gifts in a RecyclerView: it creates an EventsInnerVH for each row, binds
 * each row by its position, and reports row clicks through the listener given at construction.
 */
package com.alrerex.giftwishes.ui.main.myEvents.tabEvents

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alrerex.giftwishes.data.entity.Gift
import com.alrerex.giftwishes.ui.base.recycler.ItemClickListener
import com.alrerex.giftwishes.utils.extensions.onRxClick

class ChooseEventsGiftAdapter(val items: List<Gift>, itemClickListener: ItemClickListener<in Gift>) : RecyclerView.Adapter<EventsInnerVH>() {

    private val itemClickListener: ItemClickListener<Gift> = itemClickListener

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventsInnerVH {
        return EventsInnerVH(parent).apply {
            itemView.onRxClick {
                // adapterPosition is NO_POSITION (-1) while the holder is detached or awaiting
                // layout, so getOrNull yields null and the click is dropped instead of throwing.
                items.getOrNull(this.adapterPosition)?.let { item -> itemClickListener.onItemClick(it, this.adapterPosition, item) }
            }
        }
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: EventsInnerVH, position: Int) = holder.bind(items[position])

}
