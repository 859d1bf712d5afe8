/*
 * Declares the callbacks a friend-profile screen implements on top of BaseContract.View: receiving
 * the loaded user and event updates, errors, friend deletion and its confirmation, friend-request
 * and conversation results, opening event details or another profile, and ending progress.
 */
package com.alrerex.giftwishes.ui.friendProfile

import com.alrerex.giftwishes.data.entity.Conversation
import com.alrerex.giftwishes.data.entity.Event
import com.alrerex.giftwishes.data.entity.User
import com.alrerex.giftwishes.ui.base.BaseContract

@SuppressWarnings("UnnecessaryInterfaceModifier")
interface FriendProfileContract: BaseContract {

    interface View : BaseContract.View {
        fun profileLoaded(user: User)
        fun eventsLoaded()
        fun onError(t: Throwable)
        fun startEventDetailActivity(event: Event, friendProfile: Boolean)
        fun friendDeleted()
        fun confirmToDeleteFriend(user: User)
        fun onShowFriendProfile(user: User)
        fun onFriendRequestAdded()
        fun onNewConversationStarted(conversation: Conversation)
        fun hideProgress()
    }

}
