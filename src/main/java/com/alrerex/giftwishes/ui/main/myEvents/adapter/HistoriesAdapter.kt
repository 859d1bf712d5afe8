/*
 * Shows a fixed list of friendships as HistoryVH rows and reports a tapped row to the given
 * listener with its position and friendship.
 */
package com.alrerex.giftwishes.ui.main.myEvents.adapter

import androidx.recyclerview.widget.RecyclerView

import com.alrerex.giftwishes.data.entity.Friendship
import com.alrerex.giftwishes.ui.base.recycler.ItemClickListener
import com.alrerex.giftwishes.utils.extensions.onRxClick

import android.view.ViewGroup

class HistoriesAdapter(
    private val items: List<Friendship>,
    private val itemClickListener: ItemClickListener<Friendship>
): RecyclerView.Adapter<HistoryVH>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryVH {
        val vh = HistoryVH(parent)
        // The position is read when the tap happens, not at creation; getOrNull drops taps on a
        // holder no longer in the list, whose position is -1.
        onRxClick(vh.itemView) {
            items.getOrNull(vh.adapterPosition)?.let { item -> itemClickListener.onItemClick(it, vh.adapterPosition, item) }
        }
        return vh
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: HistoryVH, position: Int) {
        holder.bind(items[position])
    }
}
