/*
 * Binds one Gift to a recycler item: it sets the donate button's enabled state and label, fills
 * the cover, title and funding texts and a days-left badge, then places one avatar per donation
 * across constraintLayout. The button state comes from three inputs: whether a friend is viewing
 * the gift, whether the event has expired, and the gift's status string. Avatars and their
 * guidelines are created at runtime and kept in donationViews, so each bind first removes those
 * added by the previous bind on this reused holder. Tapping an avatar posts a UserProfileEvent for
 * that donor on the supplied RxEventBus.
 */
package com.alrerex.giftwishes.ui.myEventDetail

import android.content.Context
import android.graphics.PorterDuff
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.data.entity.Gift
import com.alrerex.giftwishes.events.RxEventBus
import com.alrerex.giftwishes.events.UserProfileEvent
import com.alrerex.giftwishes.ui.base.recycler.BaseGiftVH
import com.alrerex.giftwishes.utils.extensions.getCompatColor
import com.alrerex.giftwishes.utils.extensions.getEventDaysLeft
import com.alrerex.giftwishes.utils.extensions.loadRoundCornersImageWithFallback
import com.alrerex.giftwishes.utils.extensions.string
import com.alrerex.giftwishes.utils.views.UserPhotoView
import kotlinx.android.synthetic.main.item_gift_my_new.view.*
import kotlin.math.roundToInt

class MyGiftVH (parent: ViewGroup): BaseGiftVH<Gift>(parent, R.layout.item_gift_my_new) {

    /**
     * Holds every guideline and avatar added by the last bind. Without it, a recycled holder would
     * keep stacking avatars from earlier gifts.
     */
    private val donationViews = mutableListOf<View>()

    override fun bind(
        gift: Gift,
        rxEventBus: RxEventBus,
        friendProfile: Boolean,
        isExpiredEvent: Boolean,
        userName: String,
        endDate: String
    ) {

        itemView.magicView.setGift(gift)

        // Local helper that ties the text colour to the enabled flag, so disabled labels always
        // show in the grey colour.
        fun setDonateButton(enabled: Boolean, text: String) {
            itemView.btnDonate.apply {
                isEnabled = enabled
                if (enabled) {
                    setTextColor(itemView.context.getCompatColor(R.color.colorBlack))
                } else {
                    setTextColor(itemView.context.getCompatColor(R.color.colorGreyDisabled))
                }
                this.text = text
            }
        }

        fun getStatusText(resId: Int): String = itemView.resources.getString(resId)

        // For a friend viewing the gift, only the "Shooting" status enables the button, as a
        // donate action. Every other status, including an unrecognised one, shows a disabled
        // status label.
        if (friendProfile) {
            // friend gift status
            when (gift.status) {
                "Processing" -> {
                    setDonateButton(false, getStatusText(R.string.processing))
                }
                "Delivering" -> {
                    setDonateButton(false, getStatusText(R.string.delivering))
                }
                "Shooting" -> {
                    setDonateButton(true, getStatusText(R.string.donate))
                }
                "Pending" -> {
                    setDonateButton(false, getStatusText(R.string.pending))
                }
                "Delivered" -> {
                    setDonateButton(false, getStatusText(R.string.delivered))
                }
                else -> {
                    setDonateButton(false, getStatusText(R.string.unknown_status))
                }
            }

        } else {
            // "my gifts" status
            if (isExpiredEvent) {

                if (gift.isFunded)
                    setDonateButton(true, getStatusText(R.string.get_a_gift))

                when (gift.status) {
                    "Processing" -> {
                        setDonateButton(false, getStatusText(R.string.processing))
                    }
                    "Withdrawn" -> {
                        setDonateButton(false, getStatusText(R.string.withdrawn_to_wallet))
                    }
                    "Delivering" -> {
                        setDonateButton(false, getStatusText(R.string.delivering))
                    }
                    "Shooting" -> {
                        // On an expired event a "Shooting" gift can be withdrawn only if money was
                        // collected. A totalFund of 0.0 disables the button and shows the no-funds
                        // text.
                        if (gift.totalFund > 0.0) {
                            setDonateButton(true, getStatusText(R.string.withdraw_to_wallet))
                        } else {
                            setDonateButton(false, getStatusText(R.string.event_expired_no_funds))
                        }
                    }
                    "Pending" -> {
                        setDonateButton(true, getStatusText(R.string.get_a_gift))
                    }
                    "Delivered" -> {
                        setDonateButton(false, getStatusText(R.string.delivered))
                    }
                    else -> {
                        setDonateButton(false, getStatusText(R.string.unknown_status))
                    }
                }
            } else {
                // For the owner on an active event, "Shooting" enables donating and "Pending"
                // enables getting the gift. The remaining statuses are shown disabled.
                when (gift.status) {
                    "Processing" -> {
                        setDonateButton(false, getStatusText(R.string.processing))
                    }
                    "Withdrawn" -> {
                        setDonateButton(false, getStatusText(R.string.withdraw_to_a_wallet))
                    }
                    "Delivering" -> {
                        setDonateButton(false, getStatusText(R.string.delivering))
                    }
                    "Shooting" -> {
                        setDonateButton(true, getStatusText(R.string.donate))
                    }
                    "Pending" -> {
                        setDonateButton(true, getStatusText(R.string.get_a_gift))
                    }
                    "Delivered" -> {
                        setDonateButton(false, getStatusText(R.string.delivered))
                    }
                    else -> {
                        setDonateButton(false, getStatusText(R.string.unknown_status))
                    }
                }
            }
        }


        itemView.cover.loadRoundCornersImageWithFallback(gift.photo.url ?: "",
            itemView.context.resources.getDimensionPixelSize(R.dimen.radius_8))

        itemView.tvTitle.text = gift.name

        // toInt truncates rather than rounds, so a totalFundPercentage of 66.7 is shown as "66%".
        itemView.tvFunded.text = "${gift.totalFundPercentage.toInt()}% ${itemView.context.string(R.string.funded)}"
        // The first "$" of each pair is a literal dollar sign before the template. A totalFund of
        // 49.99 and a price of 100.0 show as "$49 / $100".
        itemView.tvTotalPrice.text = "$${gift.totalFund.toInt()} / $${gift.price.toInt()}"

        val daysLeft = getEventDaysLeft(endDate)
        // This is the default text, which the daysLeft <= 0 branch below replaces.
        itemView.tvDaysLeft.text = itemView.context.getString(R.string.days_left, daysLeft)
        // Zero or negative days: an expired event shows the expired text on a grey badge.
        // Otherwise the badge shows "1 day left" in red, so an active event never shows zero.
        if (daysLeft <= 0) {
            if (isExpiredEvent) {
                itemView.tvDaysLeft.text = itemView.context.string(R.string.event_expired)
                itemView.tvDaysLeft.background.setColorFilter(ContextCompat.getColor(itemView.context, R.color.colorGrey3), PorterDuff.Mode.SRC_ATOP)
                itemView.tvDaysLeft.setTextColor(itemView.resources.getColor(R.color.colorPrimary))
            } else {
                itemView.tvDaysLeft.text = itemView.context.getString(R.string.days_left, 1)
                itemView.tvDaysLeft.background.setColorFilter(ContextCompat.getColor(itemView.context, R.color.colorRed2), PorterDuff.Mode.SRC_ATOP)
                itemView.tvDaysLeft.setTextColor(itemView.resources.getColor(R.color.colorWhite))
            }
        } else if (daysLeft <= 3) {
            itemView.tvDaysLeft.background.setColorFilter(ContextCompat.getColor(itemView.context, R.color.colorRed2), PorterDuff.Mode.SRC_ATOP)
        } else {
            itemView.tvDaysLeft.background.setColorFilter(ContextCompat.getColor(itemView.context, R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP)
        }



        // Builds a free-standing Guideline. Its generated id is what lets the ConstraintSet below
        // attach an avatar to it.
        fun makeGuideline(context: Context, orientation: Int): Guideline {
            val guideline = Guideline(context)
            guideline.id = Guideline.generateViewId()
            val layoutParams = ConstraintLayout.LayoutParams(
                ConstraintSet.WRAP_CONTENT,
                ConstraintSet.WRAP_CONTENT)
            layoutParams.orientation = orientation
            guideline.layoutParams = layoutParams
            return guideline
        }

        val layout = itemView.constraintLayout
        val constraintSet = ConstraintSet()
        donationViews.forEach { layout.removeView(it) }
        donationViews.clear()
        // Running total of donation shares, so each guideline marks the cumulative funded position
        // rather than that donor's own share.
        var percent = 0
        gift.donations?.let { donations ->
            for (i in donations.indices) {

                // Each share is rounded before it is added. Shares of 33.4 and 33.4 add up to 66,
                // not 66.8.
                percent += donations[i].percentageOf.roundToInt()

                // make guideline and place on layout
                val guideline = makeGuideline(itemView.context, ConstraintLayout.LayoutParams.VERTICAL)
                layout.addView(guideline)
                donationViews.add(guideline)
                // Shrinks the fraction by 5% of itself: 40 gives 0.4 - 0.02 = 0.38, and 100 gives
                // 0.95. A total of 0 stays at 0f.
                val guidelineF =  if (percent != 0) {
                    val value = percent.toFloat()/100
                    value - (0.05f * value)
                } else {
                    0f
                }
                guideline.setGuidelinePercent(guidelineF)

                // make user photo on layout and connect to guideline
                val userPhoto = UserPhotoView(itemView.context, null)
                // A donor without an avatar URL gets an empty string instead of null.
                userPhoto.setUserPhoto(donations[i].user.avatar?.url ?: "")
                userPhoto.id = View.generateViewId()
                layout.addView(userPhoto)
                donationViews.add(userPhoto)
                userPhoto.setOnClickListener {
                    // The lambda captures this iteration's index, so each avatar posts its own
                    // donor's user.
                    rxEventBus.post(UserProfileEvent(donations[i].user))
                }

                // The set is re-cloned on each pass so it includes the guideline and avatar just
                // added. Both horizontal sides attach to the guideline's END, which centres the
                // avatar on it, and applyTo is called inside the loop for each donation.
                constraintSet.clone(layout)
                constraintSet.connect(userPhoto.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                constraintSet.connect(userPhoto.id, ConstraintSet.START, guideline.id, ConstraintSet.END)
                constraintSet.connect(userPhoto.id, ConstraintSet.END, guideline.id, ConstraintSet.END)
                constraintSet.applyTo(layout)
            }
        }

    }

}
