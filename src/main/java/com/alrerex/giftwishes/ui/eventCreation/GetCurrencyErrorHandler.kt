/*
 * Error consumer that only prints the throwable's stack trace and does nothing else with it.
 */
package com.alrerex.giftwishes.ui.eventCreation

import io.reactivex.functions.Consumer

object GetCurrencyErrorHandler : Consumer<Throwable> {

    @Throws(Exception::class)
    override fun accept(throwable: Throwable) {
        throwable.printStackTrace()
    }

}
