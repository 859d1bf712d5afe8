/*
 * Fills one recycler row from an Event: its comments, title, cover, like and comment counts, like
 * state, a delete button, a coloured countdown badge and an inner list of its gifts. Taps in the
 * inner gift list are turned into RxEventBus posts that carry the parent Event, so whoever listens
 * on the bus handles navigation and deletion. Only the four-argument bind fills the row; the
 * one-argument overload does nothing.
 */
package com.alrerex.giftwishes.ui.main.myEvents.adapter

import android.graphics.PorterDuff
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.data.entity.Comment
import com.alrerex.giftwishes.data.entity.Event
import com.alrerex.giftwishes.data.entity.Gift
import com.alrerex.giftwishes.events.EventDetailEvent
import com.alrerex.giftwishes.events.GiftDeleteEvent
import com.alrerex.giftwishes.events.RxEventBus
import com.alrerex.giftwishes.ui.base.recycler.BaseVH
import com.alrerex.giftwishes.ui.base.recycler.ItemClickListenerEventsDelete
import com.alrerex.giftwishes.ui.dialogs.Adapters.CommentsFeatureAdapter
import com.alrerex.giftwishes.utils.extensions.loadRoundCornersImageWithFallback
import com.alrerex.giftwishes.utils.extensions.string
import com.alrerex.giftwishes.utils.extensions.getEventDaysLeft
import kotlinx.android.synthetic.main.item_my_event_new.view.*

class MyEventsVH(parent: ViewGroup) : BaseVH<Event>(parent, R.layout.item_my_event_new) {

    override fun bind(item: Event, rxEventBus: RxEventBus, friendProfile: Boolean, userAvatar: String?) {
        with(itemView) {

            // If comments is null or not an ArrayList, the safe cast falls back to an empty list,
            // so the row shows no comments instead of throwing.
            recyclerViewCommentsFeature.adapter = CommentsFeatureAdapter(item.comments as? ArrayList<Comment> ?: arrayListOf())

            title.text = item.title
            eventCover.loadRoundCornersImageWithFallback(item.photo?.url ?: "", resources.getDimensionPixelSize(R.dimen.radius_8))

            // The singular string is used for a count of 1; the != 0 check sends 0 to the plural
            // string, so 0 likes and 2 likes both use likes_number.
            tvLikesInfo.text = if (item.totalLikes != 0 && item.totalLikes <= 1) context.getString(R.string.likes_number_single, item.totalLikes) else context.getString(R.string.likes_number, item.totalLikes)
            tvCommentsInfo.text = if (item.totalComments != 0 && item.totalComments <= 1) context.getString(R.string.comments_number_single, item.totalComments) else context.getString(R.string.comments_number, item.totalComments)

            if (item.likeStatus) btnYeay.setBackgroundResource(R.drawable.ic_btn_yeay_color) else btnYeay.setBackgroundResource(R.drawable.ic_btn_yeay_black)
            // An event with a funded gift can't be deleted
            val giftFunded = item.gifts.firstOrNull { it.isFunded } != null
            // Both branches set alpha and isEnabled because rows are recycled; a view last bound
            // to a funded event would otherwise stay dimmed and disabled.
            if (giftFunded) {
                btnDelete.apply {
                    alpha = 0.35f
                    isEnabled = false
                }
            } else {
                btnDelete.apply {
                    alpha = 1f
                    isEnabled = true
                }
            }

            val days = getEventDaysLeft(item.endDate)
            tvEndDays.text = string(context, R.string.days_left, days)
            // When the count reaches zero or below, an expired event shows a grey "expired" badge,
            // while a non-expired one shows "1 day left" in red so the last day never reads as 0.
            // Counts of 1 to 3 are red and above 3 grey; e.g. 2 gives red "2 days left". Each
            // branch resets both tint and text colour because recycled views keep their old ones.
            if (days <= 0) {
                if (item.isExpired) {
                    tvEndDays.text = string(context, R.string.event_expired)
                    tvEndDays.background.setColorFilter(ContextCompat.getColor(context, R.color.colorGrey3), PorterDuff.Mode.SRC_ATOP)
                    tvEndDays.setTextColor(resources.getColor(R.color.colorPrimary))
                } else {
                    tvEndDays.text = string(context, R.string.days_left, 1)
                    tvEndDays.background.setColorFilter(ContextCompat.getColor(context, R.color.colorRed2), PorterDuff.Mode.SRC_ATOP)
                    tvEndDays.setTextColor(resources.getColor(R.color.colorWhite))
                }
            } else if (days > 3) {
                tvEndDays.background.setColorFilter(ContextCompat.getColor(context, R.color.colorGrey1), PorterDuff.Mode.SRC_ATOP)
                tvEndDays.setTextColor(resources.getColor(R.color.colorPrimary))
            } else {
                tvEndDays.background.setColorFilter(ContextCompat.getColor(context, R.color.colorRed2), PorterDuff.Mode.SRC_ATOP)
                tvEndDays.setTextColor(resources.getColor(R.color.colorWhite))
            }

            // A new listener is built on every bind, so it captures this row's Event and the
            // current friendProfile flag.
            recyclerViewInner.adapter = EventsAdapterInner(item.gifts, true, setClickListener(rxEventBus, friendProfile, item))
        }
    }

    private fun setClickListener(rxEventBus: RxEventBus, friendProfile: Boolean, event: Event) = object : ItemClickListenerEventsDelete<Gift>{
        // The tapped gift and position are ignored; the post carries only the whole event.
        override fun onItemClick(view: View, pos: Int, item: Gift) {
            rxEventBus.post(EventDetailEvent(event, friendProfile))
        }

        override fun delete(view: View, pos: Int, item: Gift) {
            // The post carries both the event and the gift to delete.
            rxEventBus.post(GiftDeleteEvent(event, item))
        }
    }

    override fun bind(item: Event) {
    }
}
