/*
 * Declares the callbacks the wallet presenter uses to report the balance, history, refill success
 * and errors to its screen.
 */
package com.alrerex.giftwishes.ui.wallet

import com.alrerex.giftwishes.ui.base.BaseContract

interface WalletContract : BaseContract {
    interface View : BaseContract.View {

        fun displayBalance(amount: Double)

        fun displayWalletHistory()

        fun onRefilled()

        fun onDonateError(s: String)

        fun onError(t: Throwable)
    }
}
