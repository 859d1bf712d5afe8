/*
 * Response body wrapping a single Wallet entity under the wallet field.
 */
package com.alrerex.giftwishes.data.network.response

import com.alrerex.giftwishes.data.entity.Wallet

data class WalletResponse (
    val wallet: Wallet
)
