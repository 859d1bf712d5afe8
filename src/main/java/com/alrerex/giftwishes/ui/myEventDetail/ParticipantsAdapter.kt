/*
 * Shows a list of users in rows built by the top-level ParticipantsVH and forwards a tapped row,
 * with its User and position, to the given ItemClickListener. MyGiftsAdapter creates it for its
 * donor block.
 */
package com.alrerex.giftwishes.ui.myEventDetail

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alrerex.giftwishes.data.entity.User
import com.alrerex.giftwishes.ui.base.recycler.ItemClickListener

class ParticipantsAdapter(
    val items: MutableList<User>,
    itemClickListener: ItemClickListener<User>
) : RecyclerView.Adapter<ParticipantsVH>() {
    val itemClickListener: ItemClickListener<User>

    init {
        this.itemClickListener = itemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ParticipantsVH(parent).apply {
        // Position is read at tap time, and getOrNull ignores taps while the row has no adapter
        // position.
        itemView.setOnClickListener {
            items.getOrNull(adapterPosition)?.let { item -> itemClickListener.onItemClick(it, adapterPosition, item) }
        }
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ParticipantsVH, position: Int) = holder.bind(items[position])

}
