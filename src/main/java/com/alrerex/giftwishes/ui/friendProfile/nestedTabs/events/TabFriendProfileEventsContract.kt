/*
 * Declares the callbacks an events tab of a friend profile implements: profile and event loading,
 * empty or non-friend event states, item refresh by position, deletion, friend requests,
 * conversations, opening another profile and opening event details.
 */
package com.alrerex.giftwishes.ui.friendProfile.nestedTabs.events

import com.alrerex.giftwishes.data.entity.Conversation
import com.alrerex.giftwishes.data.entity.Event
import com.alrerex.giftwishes.data.entity.User
import com.alrerex.giftwishes.ui.base.BaseContract

@SuppressWarnings("UnnecessaryInterfaceModifier")
interface TabFriendProfileEventsContract: BaseContract {

    interface View : BaseContract.View {
        fun profileLoaded(user: User)
        fun eventsLoaded()
        fun onError(t: Throwable)
        fun notifyItemChanged(pos: Int)
        fun friendDeleted()
        fun hideProgress()
        fun cannotViewNonFriendEvents()
        fun confirmToDeleteFriend(user: User)
        fun showUserProfile(user: User)
        /**
         * Defaults to false, so callers may omit the flag; overrides cannot redeclare the default.
         */
        fun onFriendRequestAdded(acceptedFriend: Boolean = false)
        fun onNewConversationStarted(conversation: Conversation)
        fun eventsEmpty()
        /**
         * Defaults to false; the same default-argument rule for overrides applies here.
         */
        fun prepareLoadEvents(silentRefresh: Boolean = false)
        fun startEventDetailActivity(event: Event, friendProfile: Boolean)
    }

}
