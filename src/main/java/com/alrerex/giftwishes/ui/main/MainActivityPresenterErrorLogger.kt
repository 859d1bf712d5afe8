/*
 * RxJava error consumer that prints each received throwable's stack trace.
 */
package com.alrerex.giftwishes.ui.main

import io.reactivex.functions.Consumer

object MainActivityPresenterErrorLogger : Consumer<Throwable> {
    override fun accept(e: Throwable) = e.printStackTrace()
}
