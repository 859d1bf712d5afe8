/*
 * Binds a friendship into a history row: the friend's first name, a small rounded avatar, and a
 * "new" overlay shown until the friendship's first event is read.
 */
package com.alrerex.giftwishes.ui.main.myEvents.adapter

import android.view.View
import android.view.ViewGroup

import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.data.entity.Friendship
import com.alrerex.giftwishes.ui.base.recycler.BaseSimpleVH
import com.alrerex.giftwishes.utils.extensions.loadRoundCornersImageWithFallback

import kotlinx.android.synthetic.main.item_history.view.*

class HistoryVH(parent: ViewGroup): BaseSimpleVH<Friendship>(parent, R.layout.item_history) {

    override fun bind(item: Friendship) {
        itemView.name.text = item.friend.firstName
        itemView.photo.loadRoundCornersImageWithFallback(
            item.friend.avatar?.url ?: item.friend.avatar?.thumb?.url ?: "",
            itemView.context.resources.getDimensionPixelSize(R.dimen.radius_4))

        // Only the first friendship event decides the overlay, and the list must not be empty,
        // since first() throws on an empty list.
        val isRead = item.friendshipEvents.first().read
        itemView.overlayNew.visibility = if (isRead) View.GONE else View.VISIBLE
    }
}
