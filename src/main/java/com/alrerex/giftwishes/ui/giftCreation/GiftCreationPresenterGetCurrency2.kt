/*
 * A shared RxJava error Consumer that only prints each throwable's stack trace.
 */
package com.alrerex.giftwishes.ui.giftCreation

import io.reactivex.functions.Consumer

object GiftCreationPresenterGetCurrency2 : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        t.printStackTrace()
    }
}
