/*
 * Fills one row of a friend's event list from an Event: the title, like and comment counts, the
 * like button state, the owner's name, a days-left badge coloured by how near the end date is, and
 * a photo with rounded bottom corners. Only the four-argument bind sets these views, so callers
 * must use that one.
 */
package com.alrerex.giftwishes.ui.main.myEvents.adapter

import android.graphics.PorterDuff
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.data.entity.Event
import com.alrerex.giftwishes.events.RxEventBus
import com.alrerex.giftwishes.ui.base.recycler.BaseVH
import com.alrerex.giftwishes.utils.extensions.getEventDaysLeft
import com.alrerex.giftwishes.utils.extensions.hide
import com.alrerex.giftwishes.utils.extensions.loadRoundCornersImageWithFallback
import com.alrerex.giftwishes.utils.extensions.string

import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import kotlinx.android.synthetic.main.item_event_redesign_2.view.*

class FriendsEventsVH(parent: ViewGroup): BaseVH<Event>(parent, R.layout.item_event_redesign_2) {

    // Does nothing, so a row bound through this overload keeps whatever its views last showed.
    override fun bind(item: Event) {}

    override fun bind(item: Event, rxEventBus: RxEventBus, friendProfile: Boolean, userAvatar: String?) {
        itemView.tvEventTitle.text = item.title
        // Counters and the like icon as on the my-events rows, so a like from the feed shows.
        itemView.tvLikesInfo.text = if (item.totalLikes == 1) itemView.context.getString(R.string.likes_number_single, item.totalLikes) else itemView.context.getString(R.string.likes_number, item.totalLikes)
        // Only a count of exactly one takes the singular string; zero and every other count take
        // the plural one.
        itemView.tvCommentsInfo.text = if (item.totalComments == 1) itemView.context.getString(R.string.comments_number_single, item.totalComments) else itemView.context.getString(R.string.comments_number, item.totalComments)
        itemView.btnYeay.setBackgroundResource(if (item.likeStatus) R.drawable.ic_btn_yeay_color else R.drawable.ic_btn_yeay_black)
        // The name view is made visible again here because a recycled row may have hidden it for
        // an event with no user.
        item.user?.let {
            itemView.tvUserName.text = it.fullName()
            itemView.tvUserName.visibility = View.VISIBLE
        } ?: run {
            itemView.tvUserName.hide()
        }

        val daysLeft = getEventDaysLeft(item.endDate)
        itemView.tvEndDays.text = itemView.resources.getString(R.string.days_left, daysLeft)
        // Badge cases: at 0 days or fewer the text is replaced, grey for an expired event and red
        // with one day otherwise; 1 to 3 days keeps the count on red, so 2 reads as two days left
        // in white; more than 3 days is grey with black text.
        if (daysLeft <= 0L) {
            if (item.isExpired) {
                itemView.tvEndDays.text = string(itemView.context, R.string.event_expired)
                itemView.tvEndDays.background.setColorFilter(ContextCompat.getColor(itemView.context,
                    R.color.colorGrey3), PorterDuff.Mode.SRC_ATOP)
                itemView.tvEndDays.setTextColor(itemView.resources.getColor(R.color.colorBlack))

            } else {
                // An event that has not expired yet is shown with one day left
                itemView.tvEndDays.text = string(itemView.context, R.string.days_left, 1)
                itemView.tvEndDays.background.setColorFilter(ContextCompat.getColor(itemView.context,
                    R.color.colorRed2), PorterDuff.Mode.SRC_ATOP)
                itemView.tvEndDays.setTextColor(itemView.resources.getColor(R.color.colorWhite))
            }
        } else if (daysLeft <= 3) {
            itemView.tvEndDays.background.setColorFilter(ContextCompat.getColor(itemView.context,
                R.color.colorRed2), PorterDuff.Mode.SRC_ATOP)
            itemView.tvEndDays.setTextColor(itemView.resources.getColor(R.color.colorWhite))
        } else {
            itemView.tvEndDays.background.setColorFilter(ContextCompat.getColor(itemView.context,
                R.color.colorGrey1), PorterDuff.Mode.SRC_ATOP)
            itemView.tvEndDays.setTextColor(itemView.resources.getColor(R.color.colorBlack))
        }

        // The avatar passed in wins, then the user's full avatar, then its thumbnail, and an empty
        // string goes to the loader when none is present.
        itemView.friendsEventPhoto.loadRoundCornersImageWithFallback(
            userAvatar ?: item.user?.avatar?.url ?: item.user?.avatar?.thumb?.url ?: "",
            itemView.context.resources.getDimensionPixelSize(R.dimen.radius_10),
            cornersType = RoundedCornersTransformation.CornerType.BOTTOM)
    }
}
