/*
 * Process-wide in-memory list of Conversation objects; clear() empties it.
 */
package com.alrerex.giftwishes.data

import com.alrerex.giftwishes.data.entity.Conversation

object ChatsListCacheHolder {
    val cachedChats : MutableList<Conversation> = mutableListOf()

    fun clear() {
        cachedChats.clear()
    }
}
