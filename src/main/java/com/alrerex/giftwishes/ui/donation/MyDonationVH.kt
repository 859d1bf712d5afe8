/*
 * Binds a non-null Donation into the same item_donation_new layout as MyDonationNewVH, through
 * BaseSimpleVH, with no click handling.
 */
package com.alrerex.giftwishes.ui.donation

import android.view.ViewGroup
import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.data.entity.Donation
import com.alrerex.giftwishes.ui.base.recycler.BaseSimpleVH
import com.alrerex.giftwishes.utils.extensions.loadRoundCornersImageWithFallback
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import kotlinx.android.synthetic.main.item_donation_new.view.*

class MyDonationVH(parent: ViewGroup) : BaseSimpleVH<Donation>(parent, R.layout.item_donation_new) {

    override fun bind(item: Donation) {
        itemView.name.text = item.user.fullName()
        // toInt() truncates, so 12.99 shows as $12.
        itemView.price.text = "$" + item.amount.toInt().toString()
        itemView.title.text = item.eventTitle
        with(itemView.cover) {
            // Prefer the full photo, fall back to its thumbnail
            val url = (item.gift?.photo?.url ?: item.gift?.photo?.thumb?.url).orEmpty()
            // Only the bottom-right corner is rounded, using the radius_8 dimension in pixels, and
            // orEmpty keeps the url non-null when the gift has no photo.
            loadRoundCornersImageWithFallback(url,
                itemView.context.resources.getDimensionPixelSize(R.dimen.radius_8), corners = RoundedCornersTransformation.CornerType.BOTTOM_RIGHT)
        }
    }
}
