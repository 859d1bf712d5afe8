/*
 * Shows a list of friends' events through FriendsEventsVH rows. Each click handler is attached
 * once, when a holder is created. At click time the handler looks up the holder's current item by
 * adapterPosition and forwards it to the matching ItemClickListenerEvents callback. Binding passes
 * the event bus, the showUserName flag and the avatar to the holder's four-argument bind.
 */
package com.alrerex.giftwishes.ui.main.myEvents.adapter

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.data.entity.Event
import com.alrerex.giftwishes.data.preference.PreferenceManager
import com.alrerex.giftwishes.events.RxEventBus
import com.alrerex.giftwishes.ui.base.recycler.ItemClickListenerEvents
import com.alrerex.giftwishes.utils.extensions.onRxClick

import javax.inject.Inject

/**
 * items is read by index for both binding and click lookups, so its order decides which event a
 * row and its clicks refer to.
 */
class FriendsEventsAdapter(
    private val items: List<Event>,
    private val itemClickListener: ItemClickListenerEvents<Event>,
    private val rxEventBus: RxEventBus,
    private val showUserName: Boolean,
    private val userAvatar: String? = null
) : RecyclerView.Adapter<FriendsEventsVH>() {


    @Inject
    lateinit var prefs: PreferenceManager

    /**
     * Listeners are attached here and not in onBindViewHolder, so a recycled holder keeps one set
     * of listeners. Each listener resolves its item when clicked, not when attached.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FriendsEventsVH {
        val vh: FriendsEventsVH = FriendsEventsVH(parent)
        vh.itemView.findViewById<AppCompatImageView>(R.id.friendsEventPhoto).onRxClick {
            // getOrNull skips the click when adapterPosition is out of range, such as -1 while the
            // row is being removed. The first callback argument is the value onRxClick passes in.
            items.getOrNull(vh.adapterPosition)?.let { item -> itemClickListener.onItemClick(it, vh.adapterPosition, item) }
        }
        vh.itemView.findViewById<AppCompatTextView>(R.id.tvUserName).onRxClick {
            items.getOrNull(vh.adapterPosition)?.let { item -> itemClickListener.showFriendProfile(it, vh.adapterPosition, item) }
        }
        vh.itemView.findViewById<ImageView>(R.id.btnYeay).onRxClick { items.getOrNull(vh.adapterPosition)?.let { item -> itemClickListener.likeEvent(it, vh.adapterPosition, item) } }
        // showLikes gets only the event, unlike the other callbacks, which also get the click
        // value and the position.
        vh.itemView.findViewById<TextView>(R.id.tvLikesInfo).onRxClick { items.getOrNull(vh.adapterPosition)?.let { item -> itemClickListener.showLikes(item) } }
        vh.itemView.findViewById<ImageView>(R.id.btnCommentFriendsEvent).onRxClick { items.getOrNull(vh.adapterPosition)?.let { item -> itemClickListener.commentFriendsEvent(it, vh.adapterPosition, item) } }
        vh.itemView.findViewById<ImageView>(R.id.btnShareFriendsEvent).onRxClick { items.getOrNull(vh.adapterPosition)?.let { item -> itemClickListener.shareFriendsEvent(it, vh.adapterPosition, item) } }
        return vh
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: FriendsEventsVH, position: Int) {
        // position always falls in 0 until items.size because the count comes from getItemCount.
        holder.bind(items[position], rxEventBus, showUserName, userAvatar)
    }
}
