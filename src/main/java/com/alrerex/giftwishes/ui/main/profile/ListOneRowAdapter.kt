/*
 * Adapter that shows a fixed list of icon-and-text items as one ProfileVH row each and passes row
 * clicks, with position and item, to the supplied listener.
 */
package com.alrerex.giftwishes.ui.main.profile

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alrerex.giftwishes.data.entity.AItemTextWithIcon
import com.alrerex.giftwishes.ui.base.recycler.ItemClickListener
import com.alrerex.giftwishes.utils.extensions.onRxClick

class ListOneRowAdapter(private val items: List<AItemTextWithIcon>,
                        private val itemClickListener: ItemClickListener<AItemTextWithIcon>) : RecyclerView.Adapter<ProfileVH>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProfileVH {
        val vh = ProfileVH(parent)
        // The position is read when the click arrives because holders are reused; getOrNull drops
        // clicks whose position is out of range, such as NO_POSITION (-1) while a row is being
        // removed.
        vh.itemView.onRxClick { view ->
            items.getOrNull(vh.adapterPosition)?.let { item -> itemClickListener.onItemClick(view, vh.adapterPosition, item) }
        }
        return vh
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ProfileVH, position: Int) {
        holder.bind(items[position])
    }

}
