/*
 * Donation request body: a nonce, recipient, event and gift ids, a Double amount and a message,
 * none of them optional.
 */
package com.alrerex.giftwishes.data.network.request

import com.google.gson.annotations.SerializedName

data class DonationRequest(
    @SerializedName("nonce")
    val nonce: String,
    @SerializedName("recipient_id")
    val recipientId: Int,
    @SerializedName("event_id")
    val eventId: Int,
    @SerializedName("gift_id")
    val giftId: Int,
    @SerializedName("amount")
    val amount: Double,
    @SerializedName("message")
    val message: String
)
