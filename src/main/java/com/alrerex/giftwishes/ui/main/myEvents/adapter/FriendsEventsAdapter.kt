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
     * Listeners are attached once per holder. Each click reads adapterPosition at that moment
     * rather than keeping the creation-time position, so the item still matches after the holder
     * is rebound to another row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FriendsEventsVH {
        val vh: FriendsEventsVH = FriendsEventsVH(parent)
        vh.itemView.findViewById<AppCompatImageView>(R.id.friendsEventPhoto).onRxClick {
            itemClickListener.onItemClick(it, vh.adapterPosition, items[vh.adapterPosition])
        }
        vh.itemView.findViewById<AppCompatTextView>(R.id.tvUserName).onRxClick {
            itemClickListener.showFriendProfile(it, vh.adapterPosition, items[vh.adapterPosition])
        }
        vh.itemView.findViewById<ImageView>(R.id.btnYeay).onRxClick { itemClickListener.likeEvent(it, vh.adapterPosition, items[vh.adapterPosition]) }
        vh.itemView.findViewById<TextView>(R.id.tvLikesInfo).onRxClick { itemClickListener.showLikes(items[vh.adapterPosition]) }
        vh.itemView.findViewById<ImageView>(R.id.btnCommentFriendsEvent).onRxClick { itemClickListener.commentFriendsEvent(it, vh.adapterPosition, items[vh.adapterPosition]) }
        vh.itemView.findViewById<ImageView>(R.id.btnShareFriendsEvent).onRxClick { itemClickListener.shareFriendsEvent(it, vh.adapterPosition, items[vh.adapterPosition]) }
        return vh
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: FriendsEventsVH, position: Int) {
        // showUserName is passed as the holder's friendProfile argument.
        holder.bind(items[position], rxEventBus, showUserName, userAvatar)
    }
}
