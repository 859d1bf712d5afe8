/*
 * Binds one gift into a list row: it sets the action button's label and enabled state from the
 * gift's status, fills in the cover, title, funding text and user name, and positions the
 * percentage label along the progress bar. The button rules come from one of three status tables,
 * chosen by the friend-profile and expired-event flags. Each bind starts from the constraints
 * captured when the holder was created, moves a guideline to the funded percentage and applies the
 * result with an animated transition.
 */
package com.alrerex.giftwishes.ui.myEventDetail

import android.text.Html
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintSet
import androidx.transition.TransitionManager
import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.data.entity.Gift
import com.alrerex.giftwishes.events.RxEventBus
import com.alrerex.giftwishes.ui.base.recycler.BaseGiftVH
import com.alrerex.giftwishes.utils.extensions.convertDipToPx
import com.alrerex.giftwishes.utils.extensions.getCompatColor
import com.alrerex.giftwishes.utils.extensions.loadRoundCornersImageWithFallback
import kotlinx.android.synthetic.main.item_gift_new.view.*
import timber.log.Timber

class GiftVH(parent: ViewGroup): BaseGiftVH<Gift>(parent, R.layout.item_gift_new) {

    /**
     * Captured once, before any bind changes constraints, so each bind starts from the original
     * layout and a recycled row does not keep the previous gift's label position.
     */
    private val defaultSet = ConstraintSet().apply { clone(itemView.constraintLayout) }

    override fun bind(gift: Gift, rxEventBus: RxEventBus, friendProfile: Boolean, isExpiredEvent: Boolean, userName: String, endDate: String) {

        Timber.e("friendProfile = $friendProfile, isExpiredEvent = $isExpiredEvent, status = ${gift.status}")

        // Enabled buttons get black text and disabled ones grey, so the colour always matches the
        // clickable state.
        fun AppCompatButton.setNextStep(enable: Boolean, @StringRes text: Int) {
            isEnabled = enable
            if (enable) setTextColor(itemView.context.getCompatColor(R.color.colorBlack))
            else setTextColor(itemView.context.getCompatColor(R.color.colorGreyDisabled))
            setText(itemView.resources.getString(text))
        }

        // Status strings are matched exactly and case-sensitively; any status not listed falls
        // through to a disabled button with the unknown-status label.
        if (friendProfile) {
            // In this table only "Shooting" enables the button.
            when(gift.status) {
                "Processing" -> itemView.btnDonate.setNextStep(false, R.string.processing)
                "Delivering" -> itemView.btnDonate.setNextStep(false, R.string.delivering)
                "Shooting" -> itemView.btnDonate.setNextStep(true, R.string.donate)
                "Pending" -> itemView.btnDonate.setNextStep(false, R.string.pending)
                "Delivered" -> itemView.btnDonate.setNextStep(false, R.string.delivered)
                else -> itemView.btnDonate.setNextStep(false, R.string.unknown_status)
            }
        } else {
            // For an expired event, "Shooting" offers a withdrawal and "Pending" offers to get the
            // gift; both are enabled.
            if (isExpiredEvent) {
                when(gift.status) {
                    "Processing" -> itemView.btnDonate.setNextStep(false, R.string.processing)
                    "Withdrawn" -> itemView.btnDonate.setNextStep(false, R.string.withdrawn_to_wallet)
                    "Delivering" -> itemView.btnDonate.setNextStep(false, R.string.delivering)
                    "Shooting" -> itemView.btnDonate.setNextStep(true, R.string.withdraw_to_wallet)
                    "Pending" -> itemView.btnDonate.setNextStep(true, R.string.get_a_gift)
                    "Delivered" -> itemView.btnDonate.setNextStep(false, R.string.delivered)
                    else -> itemView.btnDonate.setNextStep(false, R.string.unknown_status)
                }
            } else {
                // For an event that has not expired, "Shooting" offers a donation and "Pending"
                // still offers to get the gift.
                when(gift.status) {
                    "Processing" -> itemView.btnDonate.setNextStep(false, R.string.processing)
                    "Withdrawn" -> itemView.btnDonate.setNextStep(false, R.string.withdraw_to_a_wallet)
                    "Delivering" -> itemView.btnDonate.setNextStep(false, R.string.delivering)
                    "Shooting" -> itemView.btnDonate.setNextStep(true, R.string.donate)
                    "Pending" -> itemView.btnDonate.setNextStep(true, R.string.get_a_gift)
                    "Delivered" -> itemView.btnDonate.setNextStep(false, R.string.delivered)
                    else -> itemView.btnDonate.setNextStep(false, R.string.unknown_status)
                }
            }
        }

        // A null photo URL is passed as an empty string, and the corner radius comes from a
        // dimension resource in pixels.
        itemView.cover.loadRoundCornersImageWithFallback(gift.photo.url ?: "", itemView.context.resources.getDimensionPixelSize(R.dimen.radius_8))
        itemView.tvTitle.text = gift.name
        // toInt truncates, so 47.9 becomes "47% ".
        val formattedPercent = gift.totalFundPercentage.toInt().toString() + "% "
        // The HTML tags bold only the percentage, followed by the localized "funded" text.
        itemView.tvFunded.text = Html.fromHtml("<b>" + formattedPercent + "</b> " + itemView.resources.getString(R.string.funded))
        // Both amounts are truncated, so a fund of 25.7 toward a price of 100.0 shows "$25 /
        // $100".
        itemView.tvTotalPrice.text = "$" + gift.totalFund.toInt().toString() + " / $" + gift.price.toInt().toString()
        itemView.tvUsername.text = userName

        // Disabled so the bar only displays progress and cannot be dragged.
        itemView.seekBar.isEnabled = false
        // The same truncated percentage drives the bar, the label and the guideline, so all three
        // agree.
        val total = gift.totalFundPercentage.toInt()
        itemView.seekBar.progress = total
        itemView.tvPercentage.text = total.toString() + "%"

        // implement layout params for "tvPercentage"
        val set = ConstraintSet()
        set.clone(defaultSet)
        // The guideline's position is a fraction of the width, so 47 becomes 0.47.
        set.setGuidelinePercent(R.id.percentageGuideline, total.toFloat() / 100)
        // animate the guideline change
        TransitionManager.beginDelayedTransition(itemView.constraintLayout)

        // below 10% the label keeps its layout position
        when {
            // From 10 to 94 the label's end is tied to the guideline's end, with 8dp of end
            // padding keeping it just left of the fill point.
            total in 10..94 -> {
                set.connect(itemView.tvPercentage.id, ConstraintSet.END, itemView.percentageGuideline.id, ConstraintSet.END)
                itemView.tvPercentage.setPadding(0, 0, 8.0F.convertDipToPx(itemView.resources), 0)
            }
            // Above 94 the label's end is tied to the guideline's start instead, with a larger
            // 36dp end padding.
            94 < total -> {
                set.connect(itemView.tvPercentage.id, ConstraintSet.END, itemView.percentageGuideline.id, ConstraintSet.START)
                itemView.tvPercentage.setPadding(0, 0, 36.0F.convertDipToPx(itemView.resources), 0)
            }
        }

        // Applying the constraints after beginDelayedTransition makes the guideline move animate.
        set.applyTo(itemView.constraintLayout)

    }
}
