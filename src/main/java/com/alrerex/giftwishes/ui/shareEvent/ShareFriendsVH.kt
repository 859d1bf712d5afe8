/*
 * Binds a User row: the full name goes into the name text and the avatar into the photo view, with
 * rounded corners.
 */
package com.alrerex.giftwishes.ui.shareEvent

import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.data.entity.User
import com.alrerex.giftwishes.ui.base.recycler.BaseSimpleVH
import com.alrerex.giftwishes.utils.extensions.loadRoundCornersImageWithFallback

class ShareFriendsVH (parent: ViewGroup) : BaseSimpleVH<User>(parent, R.layout.item_share_friend) {
    override fun bind(item: User) {
        itemView.findViewById<AppCompatTextView>(R.id.name).text = item.fullName()
        val iv = itemView.findViewById<AppCompatImageView>(R.id.photo)
        // With no avatar or no URL an empty string is passed, so the load call still runs for
        // every row.
        iv.loadRoundCornersImageWithFallback(
            item.avatar?.url ?: "",
            itemView.context.resources.getDimensionPixelSize(R.dimen.radius_4)
        )
    }
}
