package com.alrerex.giftwishes.ui.main.friends.adapter

import android.view.ViewGroup
import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.data.entity.User
import com.alrerex.giftwishes.ui.base.recycler.BaseSimpleVH
import com.alrerex.giftwishes.utils.extensions.loadRoundCornersImageWithFallback
import kotlinx.android.synthetic.main.item_friend.view.*

class FriendsVH(parent: ViewGroup) : BaseSimpleVH<User>(parent, R.layout.item_friend) {
    override fun bind(item: User) {
        itemView.name.text = item.fullName()
        // A missing avatar url becomes an empty string, and the corner radius is the radius_4
        // dimension in pixels.
        itemView.photo.loadRoundCornersImageWithFallback(item.avatar?.url ?: "", itemView.context.resources.getDimensionPixelSize(R.dimen.radius_4))
    }
}
