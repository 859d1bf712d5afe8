/*
 * Error consumer that prints the stack trace and leaves EventCreationDataHolder.currenciesMap
 * unchanged.
 */
package com.alrerex.giftwishes.ui.eventCreation.redesign

import io.reactivex.functions.Consumer

object EventCreationRedesignPresenterGetCurrency2 : Consumer<Throwable> {

    @Throws(Exception::class)
    override fun accept(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
