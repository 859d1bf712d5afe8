/*
 * Singleton RxJava Consumer that only prints each received Throwable's stack trace.
 */
package com.alrerex.giftwishes.ui.friendProfile

import io.reactivex.functions.Consumer

internal object FriendProfilePresenterErrorConsumer2 : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        e.printStackTrace()
    }
}
