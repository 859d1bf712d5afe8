/*
 * RxJava error callback that prints the stack trace and nothing else.
 */
package com.alrerex.giftwishes.ui.donate

import io.reactivex.functions.Consumer

internal object MakeDonateSecondErrorConsumer : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        it.printStackTrace()
    }
}
