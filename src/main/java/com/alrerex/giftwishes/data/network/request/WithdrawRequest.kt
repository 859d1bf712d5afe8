/*
 * Builds the withdraw request body, which nests only a gift id under a wallet key, e.g.
 * {"wallet":{"gift_id":7}}.
 */
package com.alrerex.giftwishes.data.network.request

import com.google.gson.annotations.SerializedName

data class WithdrawRequest(
        @SerializedName("wallet")
        val wallet: Wallet
) {
        data class Wallet(
                @SerializedName("gift_id")
                val giftId: Int
        )
}
