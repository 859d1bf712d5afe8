/*
 * Fills one suggested-friend row: the name comes from fullName(), and the photo is loaded with
 * rounded corners whose radius is the radius_5 dimension converted to pixels.
 */
package com.alrerex.giftwishes.ui.main.friends.adapter

import android.view.ViewGroup

import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.data.entity.SuggestedFriend
import com.alrerex.giftwishes.ui.base.recycler.BaseSimpleVH
import com.alrerex.giftwishes.utils.extensions.loadRoundCornersImageWithFallback

import kotlinx.android.synthetic.main.item_suggested_friend.view.*

class SuggestedFriendsVH(parent: ViewGroup): BaseSimpleVH<SuggestedFriend>(parent, R.layout.item_suggested_friend) {

    override fun bind(item: SuggestedFriend) {
        itemView.name.text = item.fullName()
        // Prefer the full avatar URL, fall back to the thumbnail
        val avatarUrl = if (item.avatar?.url != null) {
            // The url was non-null when checked, so the ?: here only satisfies the type system. A
            // null url falls through to the thumbnail's url, and then to an empty string.
            item.avatar?.url ?: ""
        } else item.avatar?.thumb?.url ?: ""
        itemView.photo.loadRoundCornersImageWithFallback(avatarUrl, itemView.context.resources.getDimensionPixelSize(R.dimen.radius_5))
    }
}
