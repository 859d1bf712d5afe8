package com.alrerex.giftwishes.ui.main.friends.adapter

import android.view.ViewGroup
import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.data.entity.FriendRequest
import com.alrerex.giftwishes.ui.base.recycler.BaseSimpleVH
import com.alrerex.giftwishes.utils.extensions.loadRoundCornersImageWithFallback
import kotlinx.android.synthetic.main.item_incoming_friend_request.view.*

class FriendsIncomingRequestsVH(parent: ViewGroup) : BaseSimpleVH<FriendRequest>(parent, R.layout.item_incoming_friend_request) {
    override fun bind(item: FriendRequest) {
        itemView.name.text = item.user.fullName()
        // A null avatar or null url is passed as an empty string; the corner radius is the
        // radius_4 dimension in pixels.
        itemView.photo.loadRoundCornersImageWithFallback(item.user.avatar?.url ?: "", itemView.context.resources.getDimensionPixelSize(R.dimen.radius_4))
    }
}
