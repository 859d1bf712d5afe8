/*
 * Handles currency-rate fetch errors by printing the stack trace only.
 */
package com.alrerex.giftwishes.ui.giftCreation.redesign

import io.reactivex.functions.Consumer

internal object GetCurrencyErrorConsumer : Consumer<Throwable> {

    override fun accept(e: Throwable) {
        e.printStackTrace()
    }
}
