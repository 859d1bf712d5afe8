/*
 * Declares the callbacks a friends screen view must implement so a presenter can report list
 * changes, opened profiles, outcomes of sending, accepting, declining or deleting requests, and
 * errors. Emptiness of each list is reported through its own callback rather than as an empty
 * result. The view only receives results here and takes no requests.
 */
package com.alrerex.giftwishes.ui.main.friends

import com.alrerex.giftwishes.data.entity.SuggestedFriend
import com.alrerex.giftwishes.data.entity.User
import com.alrerex.giftwishes.ui.base.BaseContract

interface FriendsContract : BaseContract {
    interface View : BaseContract.View {

        fun onSuggestedFriendsEmpty()
        /**
         * Arguments follow RecyclerView's notifyItemRangeInserted style: first new index and
         * number of new rows.
         */
        fun onSuggestedFriendsNotifyItemRangeInserted(posStart: Int, count: Int)

        fun onFriends()
        fun onFriendsIncomingRequests()
        fun onFriendsIncomingRequestsEmpty()
        fun onFriendsOutgoingRequests()
        fun onFriendsOutgoingRequestsEmpty()
        fun onFriendsEmpty()

        fun onUserProfile(user: User)
        fun onFriendAdded(pos: Int)
        fun onNewFriendsIncomingRequest(pos: Int)
        fun onFriendRequestAdded(suggestedFriend: SuggestedFriend)
        fun onFriendRequestAccepted(pos: Int, user: User)
        fun onFriendRequestDeclined(pos: Int)
        fun onFriendOutgoingRequestDeleted(pos: Int)

        fun onMoveFromIncomingRequestsToFriends(pos: Int)

        fun notifyFriendDeleted(pos: Int)
        fun onDestroyFriendRequest(pos: Int)

        fun onError(t: Throwable)
        fun resumeFriendsTimer()
    }
}
