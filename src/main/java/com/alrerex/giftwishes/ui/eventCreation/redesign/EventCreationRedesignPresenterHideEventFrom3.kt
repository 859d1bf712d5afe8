/*
 * Supplies an RxJava error consumer that does nothing beyond printing the throwable's stack trace.
 */
package com.alrerex.giftwishes.ui.eventCreation.redesign

import io.reactivex.functions.Consumer

object EventCreationRedesignPresenterHideEventFrom3 : Consumer<Throwable> {
    @Throws(Exception::class)
    override fun accept(e: Throwable) {
        e.printStackTrace()
    }
}
