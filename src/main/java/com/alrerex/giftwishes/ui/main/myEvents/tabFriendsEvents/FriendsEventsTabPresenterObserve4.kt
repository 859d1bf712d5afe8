/*
 * Error consumer that only prints the received throwable's stack trace; nothing is rethrown.
 */
package com.alrerex.giftwishes.ui.main.myEvents.tabFriendsEvents

import io.reactivex.functions.Consumer

object FriendsEventsTabPresenterObserve4 : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        e.printStackTrace()
    }
}
