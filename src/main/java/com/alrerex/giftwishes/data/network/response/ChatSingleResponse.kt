/*
 * Wraps the list of messages found under the JSON key "messages" in a response.
 */
package com.alrerex.giftwishes.data.network.response

import com.alrerex.giftwishes.data.entity.Message
import com.google.gson.annotations.SerializedName

data class ChatSingleResponse(
    @SerializedName("messages")
    val messages: List<Message>
)
