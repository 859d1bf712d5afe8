/*
 * Binds one user row: the switch shows the select flag, the name shows fullName, and the photo
 * loads the avatar url with an 8dp-style corner radius resource.
 */
package com.alrerex.giftwishes.ui.main.profile.privacy.story.hideStory

import android.view.ViewGroup
import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.data.entity.User
import com.alrerex.giftwishes.ui.base.recycler.BaseSimpleVH
import com.alrerex.giftwishes.utils.extensions.loadRoundCornersImageWithFallback
import kotlinx.android.synthetic.main.item_friend_hide_story_from.view.*

class HideStoryFromVH(parent: ViewGroup)
    : BaseSimpleVH<User>(parent, R.layout.item_friend_hide_story_from) {

    override fun bind(item: User) {

        // When this value differs, setting it fires the adapter's checked-change listener, which
        // writes the same value back and also calls itemClickListener.
        itemView.switchSelect.isChecked = item.select

        itemView.name.text = item.fullName()
        itemView.photo.loadRoundCornersImageWithFallback(
                item.avatar?.url ?: "",
                itemView.context.resources.getDimensionPixelSize(R.dimen.radius_8)
        )
    }

}
