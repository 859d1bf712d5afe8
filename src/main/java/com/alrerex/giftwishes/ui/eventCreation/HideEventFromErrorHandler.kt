/*
 * Error consumer that prints the stack trace and otherwise swallows the throwable.
 */
package com.alrerex.giftwishes.ui.eventCreation

import io.reactivex.functions.Consumer

object HideEventFromErrorHandler : Consumer<Throwable> {

    @Throws(Exception::class)
    override fun accept(throwable: Throwable) {
        throwable.printStackTrace()
    }

}
