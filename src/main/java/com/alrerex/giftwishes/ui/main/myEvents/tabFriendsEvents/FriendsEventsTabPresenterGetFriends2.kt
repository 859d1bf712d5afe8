package com.alrerex.giftwishes.ui.main.myEvents.tabFriendsEvents

import io.reactivex.functions.Consumer

/**
 * Error consumer for the friends load; being stateless, one shared object serves every
 * subscription.
 */
object FriendsEventsTabPresenterGetFriends2 : Consumer<Throwable> {

    override fun accept(e: Throwable) {
        // Errors while loading friends are ignored
    }
}
