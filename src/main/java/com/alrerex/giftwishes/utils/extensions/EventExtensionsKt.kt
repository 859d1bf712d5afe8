package com.alrerex.giftwishes.utils.extensions

import com.alrerex.giftwishes.data.entity.Event
import com.alrerex.giftwishes.data.network.response.EventResponse
import com.alrerex.giftwishes.data.network.response.ListEventsResponse

/**
 * Gifts whose fund equals the price in cents get 100; all other gifts keep their percentage.
 * The gifts are changed in place and the same list is returned.
 */
fun ListEventsResponse.resolvePercentageEvents(): List<Event> {
    events.forEach { event ->
        event.gifts.forEach { gift ->
            if (Math.round(gift.totalFund * 100) == Math.round(gift.price * 100)) {
                gift.totalFundPercentage = 100.0
            }
        }
    }
    return events
}

/**
 * Same rule as resolvePercentageEvents, applied to a single event.
 */
fun EventResponse.resolvePercentageEvent(): Event {
    event.gifts.forEach { gift ->
        if (Math.round(gift.totalFund * 100) == Math.round(gift.price * 100)) {
            gift.totalFundPercentage = 100.0
        }
    }
    return event
}

/**
 * Marks the event [eventId] of this list liked or not liked, keeping its like count (a repeated
 * answer counts once); returns its position, or -1 when the list does not hold it.
 */
fun MutableList<Event>.setLiked(eventId: Int, liked: Boolean): Int {
    val pos = indexOfFirst { it.id == eventId }
    if (pos == -1 || this[pos].likeStatus == liked) return pos
    this[pos].likeStatus = liked
    if (liked) this[pos].totalLikes++ else if (this[pos].totalLikes > 0) this[pos].totalLikes--
    return pos
}
