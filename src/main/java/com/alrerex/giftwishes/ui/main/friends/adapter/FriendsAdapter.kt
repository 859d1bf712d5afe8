/*
 * RecyclerView adapter that shows a mutable list of users and forwards row clicks to a listener.
 * Each holder gets its click handler once, at creation, and the user is looked up by the holder's
 * current position when the click happens.
 */
package com.alrerex.giftwishes.ui.main.friends.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.alrerex.giftwishes.data.entity.User
import com.alrerex.giftwishes.ui.base.recycler.ItemClickListener
import com.alrerex.giftwishes.utils.extensions.onRxClick

class FriendsAdapter(
        @JvmField
        internal var items: MutableList<User>,
        private val itemClickListener: ItemClickListener<User>
) : RecyclerView.Adapter<FriendsVH>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FriendsVH {
        val vh = FriendsVH(parent)
        // getOrNull covers adapterPosition being NO_POSITION (-1) or past the end after removals,
        // so such a click does nothing.
        vh.itemView.onRxClick { items.getOrNull(vh.adapterPosition)?.let { item -> itemClickListener.onItemClick(it, vh.adapterPosition, item) } }
        return vh
    }

    override fun onBindViewHolder(holder: FriendsVH, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size
}
