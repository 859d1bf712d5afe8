/*
 * Singleton RxJava Consumer that only prints each received Throwable's stack trace, nothing more.
 */
package com.alrerex.giftwishes.ui.friendProfile.nestedTabs.events

import io.reactivex.functions.Consumer

internal object TabFriendProfileEventsPresenterErrorConsumer2 : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        e.printStackTrace()
    }
}
