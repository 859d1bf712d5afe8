/*
 * Binds one Like into an item_like_event row, showing the user's name, how long ago it happened
 * and an avatar with rounded corners.
 */
package com.alrerex.giftwishes.ui.dialogs.Adapters

import android.view.ViewGroup
import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.data.entity.Like
import com.alrerex.giftwishes.ui.base.recycler.BaseSimpleVH
import com.alrerex.giftwishes.utils.extensions.loadRoundCornersImageWithFallback
import kotlinx.android.synthetic.main.item_like_event.view.*

class ShareFriendsVH(parent: ViewGroup) : BaseSimpleVH<Like>(parent, R.layout.item_like_event) {

    override fun bind(item: Like) {
        itemView.tvUserName.text = item.user.username
        itemView.tvTimeAgo.text = item.timeAgo
        // Prefers the full avatar URL, then the thumbnail's URL, and passes an empty string when
        // the user has neither.
        val avatarUrl = item.user.avatar?.url ?: item.user.avatar?.thumb?.url ?: ""
        itemView.ivAvatar.loadRoundCornersImageWithFallback(avatarUrl, itemView.context.resources.getDimensionPixelSize(R.dimen.radius_5))
    }

}
