/*
 * Shows a list of Event items in a RecyclerView and passes taps on each row and its buttons to an
 * ItemClickListenerMyEvents. Click handlers are wired once per holder when it is created. Each
 * handler looks up the row's event by adapter position at click time, so a recycled holder reports
 * the event it now shows. Binding hands the event, the RxEventBus and the showUserName flag to
 * MyEventsVH.bind.
 */
package com.alrerex.giftwishes.ui.main.myEvents.adapter

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.data.entity.Event
import com.alrerex.giftwishes.events.RxEventBus
import com.alrerex.giftwishes.ui.base.recycler.ItemClickListenerMyEvents
import com.alrerex.giftwishes.utils.extensions.onRxClick

/**
 * No method here changes items or calls a notify method, so the row count is whatever the list
 * holds.
 */
class MyEventsAdapter(
    private val items: List<Event>,
    private val itemClickListener: ItemClickListenerMyEvents<Event>,
    private val rxEventBus: RxEventBus,
    private val showUserName: Boolean
) : RecyclerView.Adapter<MyEventsVH>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyEventsVH {
        val vh = MyEventsVH(parent)
        // getOrNull returns null when adapterPosition is NO_POSITION (-1) or past the list end, so
        // the tap is dropped instead of throwing. Every handler below uses the same guard.
        vh.itemView.onRxClick { items.getOrNull(vh.adapterPosition)?.let { item -> itemClickListener.onItemClick(it, vh.adapterPosition, item) } }
        vh.itemView.findViewById<AppCompatImageView>(R.id.btnDelete).setOnClickListener {
            items.getOrNull(vh.adapterPosition)?.let { item -> itemClickListener.deleteEvent(it, vh.adapterPosition, item) }
        }
        vh.itemView.findViewById<AppCompatImageView>(R.id.btnEdit).setOnClickListener {
            items.getOrNull(vh.adapterPosition)?.let { item -> itemClickListener.editEvent(it, vh.adapterPosition, item) }
        }
        vh.itemView.findViewById<ImageView>(R.id.btnShareFriendsEvent).onRxClick {
            items.getOrNull(vh.adapterPosition)?.let { item -> itemClickListener.shareFriendsEvent(it, vh.adapterPosition, item) }
        }
        vh.itemView.findViewById<ImageView>(R.id.btnCommentFriendsEvent).onRxClick {
            items.getOrNull(vh.adapterPosition)?.let { item -> itemClickListener.commentFriendsEvent(it, vh.adapterPosition, item) }
        }
        // The comment button, viewAllComments and tvCommentsInfo all go to commentFriendsEvent.
        vh.itemView.findViewById<TextView>(R.id.viewAllComments).onRxClick {
            items.getOrNull(vh.adapterPosition)?.let { item -> itemClickListener.commentFriendsEvent(it, vh.adapterPosition, item) }
        }
        vh.itemView.findViewById<ImageView>(R.id.btnYeay).onRxClick {
            items.getOrNull(vh.adapterPosition)?.let { item -> itemClickListener.likeEvent(it, vh.adapterPosition, item) }
        }
        vh.itemView.findViewById<TextView>(R.id.tvLikesInfo).onRxClick {
            // Unlike the other callbacks, showLikes receives only the event, not the clicked view
            // or the position.
            items.getOrNull(vh.adapterPosition)?.let { item -> itemClickListener.showLikes(item) }
        }
        vh.itemView.findViewById<TextView>(R.id.tvCommentsInfo).onRxClick {
            items.getOrNull(vh.adapterPosition)?.let { item -> itemClickListener.commentFriendsEvent(it, vh.adapterPosition, item) }
        }
        return vh
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * RecyclerView passes a position in 0 until items.size, so direct indexing is used here.
     */
    override fun onBindViewHolder(holder: MyEventsVH, position: Int) {
        holder.bind(items[position], rxEventBus, showUserName)
    }
}
