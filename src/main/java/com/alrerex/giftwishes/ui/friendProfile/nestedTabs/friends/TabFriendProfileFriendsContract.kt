/*
 * Declares friends-tab view callbacks: mutual friends loaded or empty, all friends empty, errors,
 * a friend request by user id, and range inserts.
 */
package com.alrerex.giftwishes.ui.friendProfile.nestedTabs.friends

import com.alrerex.giftwishes.ui.base.BaseContract

@SuppressWarnings("UnnecessaryInterfaceModifier")
interface TabFriendProfileFriendsContract: BaseContract {

    interface View : BaseContract.View {
        fun onFriendRequestAdded(userId: Int)
        fun onMutualFriendsLoaded()
        fun onMutualFriendsEmpty()
        fun onError(t: Throwable)
        fun onAllFriendsEmpty()
        /**
         * Reports count new items inserted starting at index posStart.
         */
        fun onAllFriendsNotifyItemRangeInserted(posStart: Int, count: Int)
    }


}
