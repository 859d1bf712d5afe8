/*
 * A stateless RxJava Consumer object that prints the stack trace of each received throwable.
 */
package com.alrerex.giftwishes.ui.main.myEvents.tabEvents

import io.reactivex.functions.Consumer

internal object MyEventsTabPresenterObserve14 : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        t.printStackTrace()
    }
}
