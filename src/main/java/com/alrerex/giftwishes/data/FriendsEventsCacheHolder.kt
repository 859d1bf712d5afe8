/*
 * Process-wide in-memory list of Event objects; clear() empties it.
 */
package com.alrerex.giftwishes.data

import com.alrerex.giftwishes.data.entity.Event

object FriendsEventsCacheHolder {
    val cachedEvents = arrayListOf<Event>()

    fun clear() {
        cachedEvents.clear()
    }
}
