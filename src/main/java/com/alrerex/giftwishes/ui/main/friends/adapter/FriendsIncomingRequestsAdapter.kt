package com.alrerex.giftwishes.ui.main.friends.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alrerex.giftwishes.data.entity.FriendRequest
import com.alrerex.giftwishes.ui.base.recycler.ItemClickListenerFriend
import com.alrerex.giftwishes.utils.extensions.onRxClick
import kotlinx.android.synthetic.main.item_incoming_friend_request.view.*

class FriendsIncomingRequestsAdapter(
    val items: List<FriendRequest>,
    itemClickListener: ItemClickListenerFriend<FriendRequest>
) : RecyclerView.Adapter<FriendsIncomingRequestsVH>() {
    val itemClickListener: ItemClickListenerFriend<FriendRequest> = itemClickListener

    // Click handlers are attached once per holder here, not on bind, so each reads the holder's
    // current adapterPosition when clicked; a position captured at creation would go stale once
    // the holder is recycled.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FriendsIncomingRequestsVH {
        val holder = FriendsIncomingRequestsVH(parent)
        holder.itemView.onRxClick {
            items.getOrNull(holder.adapterPosition)?.let { item -> itemClickListener.onItemClick(it, holder.adapterPosition, item) }
        }
        holder.itemView.btnAddToFriends.onRxClick {
            items.getOrNull(holder.adapterPosition)?.let { item -> itemClickListener.addToFriend(it, holder.adapterPosition, item) }
        }
        holder.itemView.btnDeclineToFriends.onRxClick {
            items.getOrNull(holder.adapterPosition)?.let { item -> itemClickListener.declineFriend(it, holder.adapterPosition, item) }
        }
        return holder
    }

    override fun getItemCount() = items.size

    // Binding only sets row content; the listeners set in onCreateViewHolder stay in place.
    override fun onBindViewHolder(holder: FriendsIncomingRequestsVH, position: Int) {
        holder.bind(items[position])
    }
}
