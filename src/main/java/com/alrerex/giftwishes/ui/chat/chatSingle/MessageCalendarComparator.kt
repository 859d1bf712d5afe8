/*
 * Orders chat rows by their message's createdAt, converted through getLocalCalendar.
 */
package com.alrerex.giftwishes.ui.chat.chatSingle

import com.alrerex.giftwishes.utils.extensions.getLocalCalendar

import java.util.Comparator

internal object MessageCalendarComparator : Comparator<ChatMessage> {
    override fun compare(message: ChatMessage, message2: ChatMessage): Int {
        // Calendar.compareTo compares instants, so the earlier-created message sorts first.
        return message.message.createdAt.getLocalCalendar()
            .compareTo(message2.message.createdAt.getLocalCalendar())
    }
}
