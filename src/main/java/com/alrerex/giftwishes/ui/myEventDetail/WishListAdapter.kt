/*
 * Shows a list of Wish items in WishListVH rows and reports a tapped row, with its Wish and
 * position, to the given ItemClickListener.
 */
package com.alrerex.giftwishes.ui.myEventDetail

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alrerex.giftwishes.data.entity.Wish
import com.alrerex.giftwishes.ui.base.recycler.ItemClickListener

class WishListAdapter(
    val items: MutableList<Wish>,
    itemClickListener: ItemClickListener<Wish>
) : RecyclerView.Adapter<WishListVH>() {
    val itemClickListener: ItemClickListener<Wish>

    init {
        this.itemClickListener = itemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = WishListVH(parent).apply {
        itemView.setOnClickListener {
            // The Wish is looked up from adapterPosition at tap time, and getOrNull drops taps
            // while the row has no position.
            items.getOrNull(adapterPosition)?.let { item -> itemClickListener.onItemClick(it, adapterPosition, item) }
        }

    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: WishListVH, position: Int) = holder.bind(items[position])

}
