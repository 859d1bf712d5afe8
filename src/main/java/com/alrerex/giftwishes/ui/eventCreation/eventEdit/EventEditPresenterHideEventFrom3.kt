/*
 * Supplies an RxJava error consumer that only prints the throwable's stack trace.
 */
package com.alrerex.giftwishes.ui.eventCreation.eventEdit

import io.reactivex.functions.Consumer

object EventEditPresenterHideEventFrom3 : Consumer<Throwable> {
    @Throws(Exception::class)
    override fun accept(e: Throwable) {
        e.printStackTrace()
    }
}
