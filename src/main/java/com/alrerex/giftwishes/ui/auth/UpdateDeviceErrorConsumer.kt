/*
 * An RxJava error consumer that only prints the throwable's stack trace; one singleton serves
 * every subscriber.
 */
package com.alrerex.giftwishes.ui.auth

import io.reactivex.functions.Consumer

internal object UpdateDeviceErrorConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
