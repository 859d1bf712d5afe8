/*
 * Action that, when run, logs a message through Timber naming the story id passed at construction.
 */
package com.alrerex.giftwishes.ui.main.myEvents.tabFriendsEvents

import io.reactivex.functions.Action
import timber.log.Timber

class FriendsEventsTabPresenterMarkStoryAsRead1(private val id: Int) : Action {

    override fun run() {
        Timber.e("Story " + this.id + " was marked as read")
    }
}
