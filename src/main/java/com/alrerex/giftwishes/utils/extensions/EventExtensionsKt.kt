package com.alrerex.giftwishes.utils.extensions

import com.alrerex.giftwishes.data.entity.Event
import com.alrerex.giftwishes.data.network.response.EventResponse
import com.alrerex.giftwishes.data.network.response.ListEventsResponse

/**
 * Gifts whose fund exactly equals the price get 100; all other gifts keep their percentage. The
 * gifts are changed in place and the same list is returned.
 */
fun ListEventsResponse.resolvePercentageEvents(): List<Event> {
    events.forEach { event ->
        event.gifts.forEach { gift ->
            if (gift.price == gift.totalFund) {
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
        if (gift.price == gift.totalFund) {
            gift.totalFundPercentage = 100.0
        }
    }
    return event
}
