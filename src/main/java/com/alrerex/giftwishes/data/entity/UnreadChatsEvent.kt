package com.alrerex.giftwishes.data.entity

/**
 * Unread counters from the conversation socket.
 */
data class UnreadChatsEvent(
        val unreadConversations: Int,
        val unreadMessages: Int,
        val conversationId: Int
)
