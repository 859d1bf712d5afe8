/*
 * Shows a fixed list of stores in a RecyclerView with one ShopVH per row, and sends a row click to
 * the listener with the clicked view, the row position and its Store.
 */
package com.alrerex.giftwishes.ui.selectShop

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alrerex.giftwishes.data.entity.Store
import com.alrerex.giftwishes.ui.base.recycler.ItemClickListener
import com.alrerex.giftwishes.utils.extensions.onRxClick

class SelectShopAdapter (
    private val items: List<Store>,
    itemClickListener: ItemClickListener<Store>
) : RecyclerView.Adapter<ShopVH>() {

    private val itemClickListener: ItemClickListener<Store> = itemClickListener

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShopVH {
        val vh = ShopVH(parent)
        // The position is read when the click happens, not at bind time; getOrNull ignores a click
        // whose holder has no position (-1).
        vh.itemView.onRxClick { items.getOrNull(vh.adapterPosition)?.let { item -> itemClickListener.onItemClick(it, vh.adapterPosition, item) } }
        return vh
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ShopVH, position: Int) {
        holder.bind(items[position])
    }
}
