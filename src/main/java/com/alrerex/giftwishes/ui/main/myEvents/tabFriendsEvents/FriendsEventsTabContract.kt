/*
 * Declares the calls a friends-events tab view must handle: opening event details or a user
 * profile, refreshing list items by position or range, signalling empty or loaded events and
 * stories, and reporting errors.
 */
package com.alrerex.giftwishes.ui.main.myEvents.tabFriendsEvents

import com.alrerex.giftwishes.data.entity.Event
import com.alrerex.giftwishes.data.entity.User
import com.alrerex.giftwishes.ui.base.BaseContract

interface FriendsEventsTabContract : BaseContract {

    interface View : BaseContract.View {
        fun shippingAddressInvalid(string: String)
        fun startEventDetailActivity(event: Event, friendProfile: Boolean)

        fun showUserProfile(user: User)

        fun updatedUserProfile()
        fun notifyItemChanged(pos: Int)
        fun noEvents()
        fun eventsLoaded(posStart: Int, addedAmount: Int)
        fun notifyItems()

        fun noStories()
        fun storiesLoaded()



        fun onError(t: Throwable)
    }

}
