/*
 * Binds the help entries to HelpVH rows and routes row taps to the given listener.
 */
package com.alrerex.giftwishes.ui.help

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.alrerex.giftwishes.ui.base.recycler.ItemClickListener

class HelpAdapter(
    private val items: List<Help>,
    private val itemClickListener: ItemClickListener<Help>
) : RecyclerView.Adapter<HelpVH>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HelpVH {
        val vh = HelpVH(parent)
        vh.itemView.setOnClickListener {
            // adapterPosition is NO_POSITION (-1) while a row is detached or pending layout, so
            // getOrNull yields null and the tap is dropped; HelpVH.bind later replaces this
            // listener.
            items.getOrNull(vh.adapterPosition)?.let { item -> itemClickListener.onItemClick(it, vh.adapterPosition, item) }
        }
        return vh
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: HelpVH, position: Int) {
        val item = items[position]
        holder.bind(item)
    }
}
