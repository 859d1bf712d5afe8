/*
 * RecyclerView adapter for users where each row has a whole-row click and an add button. Both
 * handlers are attached once per holder and resolve the user from the holder's current position,
 * ignoring clicks when that lookup finds nothing. The current user's id goes to every holder so
 * that row can hide its add button.
 */
package com.alrerex.giftwishes.ui.main.friends.adapter

import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.data.entity.User
import com.alrerex.giftwishes.ui.base.recycler.ItemClickListenerFriendsAllMutual
import com.alrerex.giftwishes.utils.extensions.onRxClick

class FriendsAllMutualAdapter(
        private val items: MutableList<User>,
        private val mySelfId: Int,
        private val itemClickListener: ItemClickListenerFriendsAllMutual<User>
) : RecyclerView.Adapter<FriendsAllMutualVH>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FriendsAllMutualVH {
        val vh = FriendsAllMutualVH(parent, mySelfId)
        vh.itemView.onRxClick { items.getOrNull(vh.adapterPosition)?.let { item -> itemClickListener.onItemClick(it, vh.adapterPosition, item) } }
        vh.itemView.findViewById<TextView>(R.id.btnAdd).onRxClick {
            items.getOrNull(vh.adapterPosition)?.let { item -> itemClickListener.onAddToFriend(it, vh.adapterPosition, item) }
        }
        return vh
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: FriendsAllMutualVH, position: Int) {
        holder.bind(items[position])
    }

    /**
     * Only asks for a rebind of matching rows; the User in the list must already carry the new
     * state. indexOf finds the first element equal to the match, so it returns that element's
     * position.
     */
    fun updateItem(itemId: Int) {
        items.forEach { user ->
            if (user.id == itemId) {
                notifyItemChanged(items.indexOf(user))
            }
        }
    }
}
