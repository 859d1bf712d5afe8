package com.alrerex.giftwishes.data.entity

import com.google.gson.annotations.SerializedName

/**
 * One wallet movement. category is one of "Refill", "Withdrawn", "Donation", "Tap", "PayPal";
 * gift is set for donations.
 */
data class WalletHistory(
        @SerializedName("created_at") val createdAt: String,
        @SerializedName("category") val category: String,
        @SerializedName("amount") val amount: Double,
        @SerializedName("gift") val gift: Gift? = null
)
