/*
 * Shares an event as a message body addressed to one recipient by id.
 */
package com.alrerex.giftwishes.data.network.request

import com.google.gson.annotations.SerializedName

data class ShareEventRequest(
    @SerializedName("message")
    val message: Message
) {

    /**
     * Nested under the "message" key; recipientId serializes as recipient_id.
     */
    data class Message(
        @SerializedName("body")
        val body: String,
        @SerializedName("recipient_id")
        val recipientId: Int
    )

}
