/*
 * An RxJava Throwable consumer that prints each error's stack trace to standard error and does
 * nothing else.
 */
package com.alrerex.giftwishes.ui.myEventDetail

import io.reactivex.functions.Consumer

internal object ObserveErrorConsumer : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
