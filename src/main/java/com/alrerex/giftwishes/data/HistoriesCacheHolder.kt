/*
 * Process-wide in-memory list of Friendship objects; clear() empties it.
 */
package com.alrerex.giftwishes.data

import com.alrerex.giftwishes.data.entity.Friendship

object HistoriesCacheHolder {
    val cachedStories = arrayListOf<Friendship>()

    fun clear() {
        cachedStories.clear()
    }
}
