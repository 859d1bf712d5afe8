/*
 * Binds one User into a participant row: the first name as text and an avatar whose corners are
 * rounded by the radius_4 dimension.
 */
package com.alrerex.giftwishes.ui.myEventDetail

import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.data.entity.User
import com.alrerex.giftwishes.ui.base.recycler.BaseSimpleVH
import com.alrerex.giftwishes.utils.extensions.loadRoundCornersImageWithFallback

class ParticipantsVH(parent: ViewGroup)
    : BaseSimpleVH<User>(parent, R.layout.item_participant) {

    override fun bind(item: User) {
        itemView.apply {
            findViewById<AppCompatTextView>(R.id.name).text = item.firstName
            findViewById<AppCompatImageView>(R.id.photo).let {
                // Prefer the full avatar, then its thumbnail
                item.avatar?.url.let { m ->
                    val url = m ?: item.avatar?.thumb?.url ?: ""
                    it.loadRoundCornersImageWithFallback(url, context.resources.getDimensionPixelSize(com.alrerex.giftwishes.R.dimen.radius_4))
                }
            }
        }
    }
}
