package com.alrerex.giftwishes.ui.main.friends.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alrerex.giftwishes.data.network.response.FriendResponse
import com.alrerex.giftwishes.ui.base.recycler.ItemClickListenerFriendsOutgoingRequests
import com.alrerex.giftwishes.utils.extensions.onRxClick
import kotlinx.android.synthetic.main.item_outgoing_friend_request.view.*

class FriendsOutgoingRequestsAdapter(
        val items: List<FriendResponse>,
        itemClickListener: ItemClickListenerFriendsOutgoingRequests<FriendResponse>
) : RecyclerView.Adapter<FriendsOutgoingRequestsVH>() {
    val itemClickListener: ItemClickListenerFriendsOutgoingRequests<FriendResponse> = itemClickListener

    // As in the incoming adapter, listeners are set once per holder and look up the row by its
    // current adapterPosition, so they follow recycling.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FriendsOutgoingRequestsVH {
        val holder = FriendsOutgoingRequestsVH(parent)
        holder.itemView.onRxClick {
            items.getOrNull(holder.adapterPosition)?.let { item -> itemClickListener.onItemClick(it, holder.adapterPosition, item) }
        }
        holder.itemView.btnRemove.onRxClick {
            items.getOrNull(holder.adapterPosition)?.let { item -> itemClickListener.remove(it, holder.adapterPosition, item) }
        }
        return holder
    }

    // The row count always matches items, which both binding and the click lookups index into.
    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: FriendsOutgoingRequestsVH, position: Int) {
        holder.bind(items[position])
    }
}
