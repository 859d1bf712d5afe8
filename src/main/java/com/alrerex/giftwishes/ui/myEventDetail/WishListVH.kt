/*
 * Holder for a wish row that shows only the wish's cover image, with corners rounded by the
 * radius_4 dimension converted to pixels.
 */
package com.alrerex.giftwishes.ui.myEventDetail

import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.data.entity.Wish
import com.alrerex.giftwishes.events.RxEventBus
import com.alrerex.giftwishes.ui.base.recycler.BaseVH
import com.alrerex.giftwishes.utils.extensions.loadRoundCornersImageWithFallback

class WishListVH(parent: ViewGroup)
    : BaseVH<Wish>(parent, R.layout.item_wish_list) {

    override fun bind(item: Wish, rxEventBus: RxEventBus, friendProfile: Boolean, userAvatar: String?) {

    }

    /**
     * WishListAdapter calls this single-argument bind. It sets no text, so the row is only the
     * cover.
     */
    override fun bind(item: Wish) {
        itemView.findViewById<AppCompatImageView>(R.id.cover).loadRoundCornersImageWithFallback(item.cover, itemView.context.resources.getDimensionPixelSize(com.alrerex.giftwishes.R.dimen.radius_4))
    }

}
