/*
 * Shows a list of SuggestedFriend items in a RecyclerView and forwards photo and add-to-friends
 * taps to one listener. Click handlers are attached once per holder when it is created, and each
 * looks up the item by the holder's adapter position at tap time. This means a recycled holder
 * reports the item it currently shows. Binding is handed to SuggestedFriendsVH.
 */
package com.alrerex.giftwishes.ui.main.friends.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.alrerex.giftwishes.data.entity.SuggestedFriend
import com.alrerex.giftwishes.ui.base.recycler.ItemClickListenerSuggestedFriends
import com.alrerex.giftwishes.utils.extensions.onRxClick

import kotlinx.android.synthetic.main.item_suggested_friend.view.*

class SuggestedFriendsAdapter(
    private var items: List<SuggestedFriend>,
    private val itemClickListener: ItemClickListenerSuggestedFriends<SuggestedFriend>
): RecyclerView.Adapter<SuggestedFriendsVH>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SuggestedFriendsVH {
        val vh = SuggestedFriendsVH(parent)

        vh.itemView.photo.onRxClick {
            // getOrNull drops the tap when adapterPosition is NO_POSITION (-1), for example during
            // a removal animation, or when it lies past the end of items.
            items.getOrNull(vh.adapterPosition)?.let { item -> itemClickListener.onItemClick(it, vh.adapterPosition, item) }
        }

        vh.itemView.btnAddToFriends.onRxClick {
            items.getOrNull(vh.adapterPosition)?.let { item -> itemClickListener.onAddToFriends(it, vh.adapterPosition, item) }
        }

        return vh
    }

    override fun onBindViewHolder(holder: SuggestedFriendsVH, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
