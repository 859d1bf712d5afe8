/*
 * Fills one event row from an Event. It binds a comments list, the title, like and comment counts
 * with singular or plural text, and the like button image. It also shows a days-left badge
 * coloured by how close the end date is, and the photo with rounded bottom corners. Only the
 * four-argument bind sets up the row; the one-argument bind does nothing.
 */
package com.alrerex.giftwishes.ui.main.myEvents.adapter

import android.graphics.PorterDuff
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.data.entity.Comment
import com.alrerex.giftwishes.data.entity.Event
import com.alrerex.giftwishes.events.RxEventBus
import com.alrerex.giftwishes.ui.base.recycler.BaseVH
import com.alrerex.giftwishes.ui.dialogs.Adapters.CommentsFeatureAdapter
import com.alrerex.giftwishes.utils.extensions.getEventDaysLeft
import com.alrerex.giftwishes.utils.extensions.loadRoundCornersImageWithFallback
import com.alrerex.giftwishes.utils.extensions.string

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

import kotlinx.android.synthetic.main.item_event_redesign.view.*

class FriendProfileEventsVH(parent: ViewGroup) : BaseVH<Event>(parent, R.layout.item_event_redesign) {

    override fun bind(item: Event) {
    }

    override fun bind(item: Event, rxEventBus: RxEventBus, friendProfile: Boolean, userAvatar: String?) {
        // If comments is null or not an ArrayList, the safe cast gives a new empty list, so the
        // row shows no comments instead of throwing.
        itemView.recyclerViewCommentsFeature.adapter = CommentsFeatureAdapter(item.comments as? ArrayList<Comment> ?: arrayListOf())

        itemView.title.text = item.title
        // The singular string is used only when the count is non-zero and at most 1, which means 1
        // or any negative value. For example, 0 likes or 5 likes use likes_number.
        itemView.tvLikesInfo.text = if (item.totalLikes != 0 && item.totalLikes <= 1) {
            itemView.context.getString(R.string.likes_number_single, item.totalLikes)
        } else {
            itemView.context.getString(R.string.likes_number, item.totalLikes)
        }
        // Comment counts follow the same singular and plural rule as likes.
        itemView.tvCommentsInfo.text = if (item.totalComments != 0 && item.totalComments <= 1) {
            itemView.context.getString(R.string.comments_number_single, item.totalComments)
        } else {
            itemView.context.getString(R.string.comments_number, item.totalComments)
        }

        if (item.likeStatus) {
            itemView.btnYeay.setBackgroundResource(R.drawable.ic_btn_yeay_color)
        } else {
            itemView.btnYeay.setBackgroundResource(R.drawable.ic_btn_yeay_black)
        }

        // The plain days-left text set here stays only when endValue is above 0; the branch below
        // replaces it otherwise.
        val endValue = getEventDaysLeft(item.endDate)
        itemView.tvEndDays.text = itemView.resources.getString(R.string.days_left, endValue)
        // There are three badge tiers: 0 or fewer days becomes either expired grey or last-day
        // red, 1 to 3 days is red with white text, and more than 3 is grey with primary text.
        if (endValue <= 0) {
            if (item.isExpired) {
                itemView.tvEndDays.text = itemView.context.string(R.string.event_expired)
                itemView.tvEndDays.background.setColorFilter(ContextCompat.getColor(itemView.context, R.color.colorGrey3), PorterDuff.Mode.SRC_ATOP)
                itemView.tvEndDays.setTextColor(itemView.resources.getColor(R.color.colorPrimary))
            } else {
                // An event not flagged expired but computed at 0 or fewer days still shows 1 day
                // left. For example, endValue -2 with isExpired false shows days_left with 1.
                itemView.tvEndDays.text = itemView.context.string(R.string.days_left, 1)
                itemView.tvEndDays.background.setColorFilter(ContextCompat.getColor(itemView.context, R.color.colorRed2), PorterDuff.Mode.SRC_ATOP)
                itemView.tvEndDays.setTextColor(itemView.resources.getColor(R.color.colorWhite))
            }
        } else if (endValue <= 3) {
            itemView.tvEndDays.background.setColorFilter(ContextCompat.getColor(itemView.context, R.color.colorRed2), PorterDuff.Mode.SRC_ATOP)
            itemView.tvEndDays.setTextColor(itemView.resources.getColor(R.color.colorWhite))
        } else {
            itemView.tvEndDays.background.setColorFilter(ContextCompat.getColor(itemView.context, R.color.colorGrey1), PorterDuff.Mode.SRC_ATOP)
            itemView.tvEndDays.setTextColor(itemView.resources.getColor(R.color.colorPrimary))
        }

        // A null photo sends an empty URL to the loader; only the bottom corners are rounded, by
        // the radius_10 dimension.
        itemView.friendsEventPhoto.loadRoundCornersImageWithFallback(
            item.photo?.url ?: "",
            itemView.context.resources.getDimensionPixelSize(R.dimen.radius_10),
            cornerType = RoundedCornersTransformation.CornerType.BOTTOM
        )

    }

}
