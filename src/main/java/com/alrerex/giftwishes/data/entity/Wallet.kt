package com.alrerex.giftwishes.data.entity

import com.google.gson.annotations.SerializedName

/**
 * The user's balance and one page of its history.
 */
data class Wallet(
        @SerializedName("balance") val balance: Double = 0.0,
        @SerializedName("history") val history: List<WalletHistory> = listOf()
)
