/*
 * Sorts conversations newest first by the createdAt of each one's first message.
 */
package com.alrerex.giftwishes.ui.chat

import com.alrerex.giftwishes.data.entity.Conversation

class ChatsByLatestMessageComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        // The arguments are swapped to sort in descending order, and null sorts lowest, so
        // conversations without messages end up last.
        return compareValues(
            (o2 as Conversation).messages.firstOrNull()?.createdAt,
            (o1 as Conversation).messages.firstOrNull()?.createdAt
        )
    }
}
