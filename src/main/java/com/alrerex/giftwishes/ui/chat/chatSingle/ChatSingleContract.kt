/*
 * Declares the callbacks a single-chat screen adds to BaseContract.View. They cover list
 * insertions and deletions, the other user's info and last-seen time, typing start and stop, the
 * results of loading messages, and loading of an Event with its error.
 */
package com.alrerex.giftwishes.ui.chat.chatSingle

import com.alrerex.giftwishes.data.entity.Event
import com.alrerex.giftwishes.data.entity.User
import com.alrerex.giftwishes.ui.base.BaseContract

interface ChatSingleContract : BaseContract {

    interface View : BaseContract.View {
        fun notifyNewItemInserted()
        fun notifyNewItemInserted(position: Int)
        fun displayUserInfo(user: User?)
        fun displayUserLastSeen(user: User)
        fun displayUserLastSeen()
        fun onMessageDeleted(position: Int, msgListSize: Int)
        fun onEmpty()
        fun stopTyping()
        fun onTyping(userId: Int)
        fun onError(error: Throwable)
        fun onMessagesLoaded()
        fun onLoadEvent(event: Event)
        fun onEventError(error: String): Any
    }
}
