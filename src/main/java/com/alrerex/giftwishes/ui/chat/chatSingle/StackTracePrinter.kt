/*
 * RxJava error consumer that prints the Throwable's stack trace to standard error.
 */
package com.alrerex.giftwishes.ui.chat.chatSingle

import io.reactivex.functions.Consumer

internal object StackTracePrinter : Consumer<Throwable> {
    override fun accept(throwable: Throwable) { throwable.printStackTrace() }
}
