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

class MyEventsAdapter(
    private val items: List<Event>,
    private val itemClickListener: ItemClickListenerMyEvents<Event>,
    private val rxEventBus: RxEventBus,
    private val showUserName: Boolean
) : RecyclerView.Adapter<MyEventsVH>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyEventsVH {
        val vh = MyEventsVH(parent)
        // Listeners are attached once per holder, not in bind, so each reads vh.adapterPosition at
        // click time to pick the event the holder shows after it has been recycled.
        vh.itemView.onRxClick { itemClickListener.onItemClick(it, vh.adapterPosition, items[vh.adapterPosition]) }
        vh.itemView.findViewById<AppCompatImageView>(R.id.btnDelete).setOnClickListener {
            itemClickListener.deleteEvent(it, vh.adapterPosition, items[vh.adapterPosition])
        }
        vh.itemView.findViewById<AppCompatImageView>(R.id.btnEdit).setOnClickListener {
            itemClickListener.editEvent(it, vh.adapterPosition, items[vh.adapterPosition])
        }
        vh.itemView.findViewById<ImageView>(R.id.btnShareFriendsEvent).onRxClick {
            itemClickListener.shareFriendsEvent(it, vh.adapterPosition, items[vh.adapterPosition])
        }
        vh.itemView.findViewById<ImageView>(R.id.btnCommentFriendsEvent).onRxClick {
            itemClickListener.commentFriendsEvent(it, vh.adapterPosition, items[vh.adapterPosition])
        }
        // The comment button, this link and tvCommentsInfo all go to the same commentFriendsEvent
        // callback.
        vh.itemView.findViewById<TextView>(R.id.viewAllComments).onRxClick {
            itemClickListener.commentFriendsEvent(it, vh.adapterPosition, items[vh.adapterPosition])
        }
        vh.itemView.findViewById<ImageView>(R.id.btnYeay).onRxClick {
            itemClickListener.likeEvent(it, vh.adapterPosition, items[vh.adapterPosition])
        }
        vh.itemView.findViewById<TextView>(R.id.tvLikesInfo).onRxClick {
            // Unlike the other callbacks, showLikes gets only the event, with no view or position.
            itemClickListener.showLikes(items[vh.adapterPosition])
        }
        vh.itemView.findViewById<TextView>(R.id.tvCommentsInfo).onRxClick {
            itemClickListener.commentFriendsEvent(it, vh.adapterPosition, items[vh.adapterPosition])
        }
        return vh
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: MyEventsVH, position: Int) {
        // Every row gets the same bus and the same showUserName flag.
        holder.bind(items[position], rxEventBus, showUserName)
    }
}
