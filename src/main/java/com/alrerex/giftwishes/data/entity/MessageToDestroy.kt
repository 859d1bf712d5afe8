package com.alrerex.giftwishes.data.entity

/**
 * A chat message the server deleted, posted from the conversation socket.
 */
data class MessageToDestroy(
        val messageId: Int,
        val conversationId: Int
)
