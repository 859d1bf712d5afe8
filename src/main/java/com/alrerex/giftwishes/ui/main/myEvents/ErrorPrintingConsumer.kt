package com.alrerex.giftwishes.ui.main.myEvents

import io.reactivex.functions.Consumer

/**
 * RxJava error consumer that prints each received Throwable's stack trace and does nothing else.
 */
object ErrorPrintingConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        t.printStackTrace()
    }
}
