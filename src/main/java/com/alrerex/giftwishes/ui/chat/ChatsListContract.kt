/*
 * Declares the callbacks a chat list view gets: the list loaded, no messages, one conversation's
 * messages, an error, and a change to the item at one position.
 */
package com.alrerex.giftwishes.ui.chat

import com.alrerex.giftwishes.data.entity.Conversation
import com.alrerex.giftwishes.ui.base.BaseContract

interface ChatsListContract : BaseContract {
    interface View : BaseContract.View {
        fun onChatsLoaded()
        fun onNoMessages()
        fun onChatMessagesLoaded(conversation: Conversation)
        fun onError(t: Throwable)
        fun onNotifyItemChanged(pos: Int)
    }
}
