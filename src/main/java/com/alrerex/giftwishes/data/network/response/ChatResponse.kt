/*
 * Wraps the single conversation object found under the JSON key "conversation" in a response.
 */
package com.alrerex.giftwishes.data.network.response

import com.alrerex.giftwishes.data.entity.Conversation
import com.google.gson.annotations.SerializedName

data class ChatResponse(
    @SerializedName("conversation")
    val conversation: Conversation
)
