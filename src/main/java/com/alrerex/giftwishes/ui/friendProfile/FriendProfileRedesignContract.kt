/*
 * Declares the callbacks a redesigned friend-profile screen implements: profile and event loading,
 * empty or non-friend event states, item refresh by position, deletion, reporting, friend
 * requests, conversations and showing another profile.
 */
package com.alrerex.giftwishes.ui.friendProfile

import com.alrerex.giftwishes.data.entity.Conversation
import com.alrerex.giftwishes.data.entity.User
import com.alrerex.giftwishes.ui.base.BaseContract

@SuppressWarnings("UnnecessaryInterfaceModifier")
interface FriendProfileRedesignContract: BaseContract {

    interface View : BaseContract.View {
        fun profileLoaded(user: User)
        fun eventsLoaded()
        fun onError(t: Throwable)
        fun notifyItemChanged(pos: Int)
        fun friendDeleted()
        fun hideProgress()
        fun cannotViewNonFriendEvents()
        fun onReportedSuccessfully()
        fun confirmToDeleteFriend(user: User)
        fun showUserProfile(user: User)
        fun onFriendRequestAdded()
        fun onNewConversationStarted(conversation: Conversation)
        fun eventsEmpty()
        /**
         * Defaults to false, so callers may omit it; overriding implementations inherit this
         * default and cannot declare their own.
         */
        fun prepareLoadEvents(silentRefresh: Boolean = false)
    }

}
