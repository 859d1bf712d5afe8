/*
 * Fills one donation row (donor name, whole-dollar amount, event title and gift image) from a
 * nullable Donation, inflating item_donation_new through CommonViewHolder. When a callback is
 * given, it also makes the row clickable.
 */
package com.alrerex.giftwishes.ui.donation

import android.view.ViewGroup
import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.data.entity.Donation
import com.alrerex.giftwishes.ui.base.recycler.CommonViewHolder
import com.alrerex.giftwishes.utils.extensions.loadRoundCornersImageWithFallback
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import kotlinx.android.synthetic.main.item_donation_new.view.*

class MyDonationNewVH(parent: ViewGroup, private val onClick: (() -> Unit)? = null)
    : CommonViewHolder<Donation?>(parent, R.layout.item_donation_new)  {

    override fun bindItem(item: Donation?) {
        // A null item changes no view and sets no listener.
        item?.let {
            rootView.name.text = it.user.fullName()
            // toInt() drops any fraction, so an amount of 12.99 shows as $12.
            rootView.price.text = "$" + it.amount.toInt().toString()
            rootView.title.text = it.eventTitle
            with(rootView.cover) {
                // Prefer the full photo, fall back to its thumbnail
                val url = (it.gift?.photo?.url ?: it.gift?.photo?.thumb?.url).orEmpty()
                loadRoundCornersImageWithFallback(url,
                    rootView.context.resources.getDimensionPixelSize(R.dimen.radius_8), corners = RoundedCornersTransformation.CornerType.BOTTOM_RIGHT)
            }
            // The click listener is attached only when a callback was supplied.
            if (onClick != null) {
                rootView.setOnClickListener { onClick?.invoke() }
            }
        }
    }
}
