/*
 * Error consumer that prints each received throwable's stack trace and does nothing else.
 */
package com.alrerex.giftwishes.ui.main.myEvents.tabFriendsEvents

import io.reactivex.functions.Consumer

object FriendsEventsTabPresenterMarkStoryAsRead2 : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        e.printStackTrace()
    }
}
