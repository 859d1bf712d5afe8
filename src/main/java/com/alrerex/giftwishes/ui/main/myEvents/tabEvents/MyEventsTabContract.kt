/*
 * Declares the view side of an MVP-style contract for the my-events tab: list refreshes by
 * position, prompts and results for deleting events and gifts, opening event details or a profile,
 * updates to the bio and counters, errors, and whether events loaded or none exist.
 */
package com.alrerex.giftwishes.ui.main.myEvents.tabEvents

import com.alrerex.giftwishes.data.entity.Event
import com.alrerex.giftwishes.data.entity.User
import com.alrerex.giftwishes.events.GiftDeleteEvent
import com.alrerex.giftwishes.ui.base.BaseContract

interface MyEventsTabContract : BaseContract {

    interface View : BaseContract.View {

        fun notifyItems()
        fun notifyItemInserted(pos: Int)
        fun notifyItemChanged(pos: Int)
        fun notifyItemDeleted(pos: Int)
        fun eventDeleted(event: Event)

        fun showUserProfile(user: User)
        fun onUpdatedUserProfileBio(bio: String)
        fun startEventDetailActivity(event: Event, friendProfile: Boolean)
        fun askToDeleteEvent(giftDeleteEvent: GiftDeleteEvent)
        fun askToDeleteGift(giftDeleteEvent: GiftDeleteEvent)
        fun giftDeleted(pos: Int)

        fun onUpdateCounters(user: User)

        fun onError(t: Throwable)

        fun eventsLoaded()
        fun noEvents()
    }
}
