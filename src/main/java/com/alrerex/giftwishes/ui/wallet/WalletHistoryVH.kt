/*
 * Fills one recycler row from a wallet history entry. It shows the formatted creation time, then
 * chooses the icon, title and amount text from the entry's category string. Only donations load an
 * image by URL, with a drawable shown on error; the other categories use fixed drawables.
 */
package com.alrerex.giftwishes.ui.wallet

import android.view.ViewGroup

import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.data.entity.WalletHistory
import com.alrerex.giftwishes.ui.base.recycler.BaseSimpleVH
import com.alrerex.giftwishes.utils.extensions.getTimeForWalletHistory
import com.alrerex.giftwishes.utils.extensions.loadRoundCornersImageWithFallback
import com.alrerex.giftwishes.utils.extensions.string

import kotlinx.android.synthetic.main.item_wallet_history.view.*

class WalletHistoryVH(
    parent: ViewGroup
) : BaseSimpleVH<WalletHistory>(parent, R.layout.item_wallet_history) {

    // Sets the date first for every entry. Categories outside the five matched below leave the
    // icon, title and amount views unchanged by this method.
    override fun bind(item: WalletHistory) {
        itemView.date.text = getTimeForWalletHistory(itemView.context, item.createdAt)
        // The match is on exact, case-sensitive strings, so a category such as "refill" matches no
        // branch.
        when (item.category) {
            "Refill" -> {
                itemView.ivType.setImageResource(R.drawable.ic_history_refill)
                itemView.tvTitle.text = string(itemView.context, R.string.history_refill_balance)
                // Adds a leading plus and a trailing dollar sign, so an amount of 10 shows as "+10
                // $".
                itemView.amount.text = "+${item.amount} $"
            }
            "Withdrawn" -> {
                itemView.ivType.setImageResource(R.drawable.ic_history_withdrawn)
                itemView.tvTitle.text = string(itemView.context, R.string.withdraw)
                itemView.amount.text = "+${item.amount} $"
            }
            "Donation" -> {
                // No sign is added here; the amount text is whatever the value prints as.
                itemView.amount.text = "${item.amount} $"
                // With no gift or no gift name, the title ends in the literal word "gift".
                itemView.tvTitle.text = string(itemView.context, R.string.history_donation_for) + " " + (item.gift?.name ?: "gift")
                // Prefer the full photo, fall back to its thumbnail
                itemView.ivType.loadRoundCornersImageWithFallback(item.gift?.photo?.url ?: item.gift?.photo?.thumb?.url ?: "",
                    itemView.context.resources.getDimensionPixelSize(R.dimen.radius_12), errorResId = R.drawable.ic_history_donation)
            }
            "Tap" -> {
                // Tap entries share the PayPal icon and differ only in their title text.
                itemView.ivType.setImageResource(R.drawable.ic_history_paypal)
                itemView.tvTitle.text = string(itemView.context, R.string.history_tap_or_card)
                itemView.amount.text = "${item.amount} $"
            }
            "PayPal" -> {
                itemView.ivType.setImageResource(R.drawable.ic_history_paypal)
                itemView.tvTitle.text = string(itemView.context, R.string.history_paypal_or_card)
                itemView.amount.text = "${item.amount} $"
            }
        }
    }
}
