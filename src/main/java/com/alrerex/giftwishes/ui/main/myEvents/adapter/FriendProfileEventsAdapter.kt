/*
 * Shows a fixed list of events as rows and forwards taps on each row's controls to the given
 * listener. Click handlers are attached once per holder when it is created, and each reads the
 * holder's current adapter position at tap time, so a recycled holder reports the event it shows
 * now. Taps that arrive while the holder has no position are dropped. Binding only passes the
 * row's event and the shared settings to the holder.
 */
package com.alrerex.giftwishes.ui.main.myEvents.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.data.entity.Event
import com.alrerex.giftwishes.data.preference.PreferenceManager
import com.alrerex.giftwishes.events.RxEventBus
import com.alrerex.giftwishes.ui.base.recycler.ItemClickListenerEvents
import com.alrerex.giftwishes.utils.extensions.onRxClick

import javax.inject.Inject

/**
 * The same showUserName flag and userAvatar (null by default) go to every row; the list is read
 * but never changed here.
 */
class FriendProfileEventsAdapter(
    private val items: List<Event>,
    private val itemClickListener: ItemClickListenerEvents<in Event>,
    private val rxEventBus: RxEventBus,
    private val showUserName: Boolean,
    private val userAvatar: String? = null
) : RecyclerView.Adapter<FriendProfileEventsVH>() {

    @Inject
    lateinit var prefs: PreferenceManager

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FriendProfileEventsVH {
        // Handlers are set here rather than in binding so each holder gets them once, not again on
        // every rebind.
        val holder = FriendProfileEventsVH(parent)

        with(holder.itemView.findViewById<ImageView>(R.id.btnShareFriendsEvent)) {
            // For example, a tap on a row at position 3 calls shareFriendsEvent with the tapped
            // view, 3 and items[3].
            onRxClick { view: View -> holder.adapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { pos -> itemClickListener.shareFriendsEvent(view, pos, items[pos]) } }
        }
        with(holder.itemView.findViewById<ImageView>(R.id.btnCommentFriendsEvent)) {
            // The comment button, the view-all-comments text and the comments info text all lead
            // to the same commentFriendsEvent call.
            onRxClick { view: View -> holder.adapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { pos -> itemClickListener.commentFriendsEvent(view, pos, items[pos]) } }
        }
        with(holder.itemView.findViewById<TextView>(R.id.viewAllComments)) {
            onRxClick { view: View -> holder.adapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { pos -> itemClickListener.commentFriendsEvent(view, pos, items[pos]) } }
        }
        with(holder.itemView.findViewById<AppCompatImageView>(R.id.friendsEventPhoto)) {
            onRxClick { view: View -> holder.adapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { pos -> itemClickListener.onItemClick(view, pos, items[pos]) } }
        }
        with(holder.itemView.findViewById<ImageView>(R.id.btnYeay)) {
            onRxClick { view: View -> holder.adapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { pos -> itemClickListener.likeEvent(view, pos, items[pos]) } }
        }
        with(holder.itemView.findViewById<TextView>(R.id.tvLikesInfo)) {
            // Unlike the other controls, the likes info passes only the event, without the view or
            // position.
            onRxClick { holder.adapterPosition.takeIf { pos -> pos != RecyclerView.NO_POSITION }?.let { pos -> itemClickListener.showLikes(items[pos]) } }
        }
        with(holder.itemView.findViewById<TextView>(R.id.tvCommentsInfo)) {
            onRxClick { view: View -> holder.adapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { pos -> itemClickListener.commentFriendsEvent(view, pos, items[pos]) } }
        }
        return holder
    }

    /**
     * An empty list shows no rows, so no listener call can happen.
     */
    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: FriendProfileEventsVH, position: Int) {
        holder.bind(items[position], rxEventBus, showUserName, userAvatar)
    }
}
