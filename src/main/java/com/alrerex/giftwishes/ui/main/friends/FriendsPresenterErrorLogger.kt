/*
 * RxJava error consumer that prints each received throwable's stack trace.
 */
package com.alrerex.giftwishes.ui.main.friends

import io.reactivex.functions.Consumer

object FriendsPresenterErrorLogger : Consumer<Throwable> {
    override fun accept(e: Throwable) = e.printStackTrace()
}
