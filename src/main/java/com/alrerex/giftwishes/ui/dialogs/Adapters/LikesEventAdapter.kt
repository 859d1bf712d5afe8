/*
 * Shows the users who liked something, one ShareFriendsVH per Like, and opens a user's profile
 * through ItemClickListenerLikes when their avatar or name is tapped.
 */
package com.alrerex.giftwishes.ui.dialogs.Adapters

import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.data.entity.Like
import com.alrerex.giftwishes.ui.base.recycler.ItemClickListenerLikes

class LikesEventAdapter(private var items: List<Like>,
                        private val itemClickListenerLikes: ItemClickListenerLikes) : RecyclerView.Adapter<ShareFriendsVH>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShareFriendsVH {
        val vh = ShareFriendsVH(parent)

        // Both listeners are set once per holder and read the item by the current adapter position
        // at tap time. getOrNull yields null for NO_POSITION (-1) or an out-of-range index, so
        // such taps do nothing.
        vh.itemView.findViewById<AppCompatImageView>(R.id.ivAvatar).setOnClickListener {
            items.getOrNull(vh.adapterPosition)?.let { item -> itemClickListenerLikes.showUserProfile(item.user.id) }
        }
        vh.itemView.findViewById<AppCompatTextView>(R.id.tvUserName).setOnClickListener {
            items.getOrNull(vh.adapterPosition)?.let { item -> itemClickListenerLikes.showUserProfile(item.user.id) }
        }
        return vh
    }
    override fun onBindViewHolder(holder: ShareFriendsVH, position: Int) {
        val item = items[position]
        holder.bind(item)
    }
    override fun getItemCount(): Int { return items.size }
}
