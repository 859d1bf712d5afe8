/*
 * Carries a conversation list and a separate count of unread conversations from one response.
 */
package com.alrerex.giftwishes.data.network.response

import com.alrerex.giftwishes.data.entity.Conversation
import com.google.gson.annotations.SerializedName

data class ChatsListResponse(
    @SerializedName("unread_conversations")
    val unreadConversations: Int,
    @SerializedName("conversations")
    val conversations: List<Conversation>
)
