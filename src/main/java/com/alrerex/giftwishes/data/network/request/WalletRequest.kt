/*
 * Builds the wallet request body, nesting an amount and a nonce under a wallet key, e.g.
 * {"wallet":{"amount":10.5,"nonce":…}}.
 */
package com.alrerex.giftwishes.data.network.request

import com.google.gson.annotations.SerializedName

data class WalletRequest(
        @SerializedName("wallet")
        val wallet: Params
) {
        /**
         * Neither field has a default, so both must be given.
         */
        data class Params (
                @SerializedName("amount")
                val amount: Double,
                @SerializedName("nonce")
                val nonce: String
        )
}
