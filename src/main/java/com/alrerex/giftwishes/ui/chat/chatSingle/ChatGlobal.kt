/*
 * Process-wide holder of observable LiveData channels for chat events: new and destroyed messages,
 * typing, last-seen updates, unread chat and conversation counters, and new or removed friend
 * requests. Any component can post to a field and every observer of that field receives the value.
 * Each field is a SingleLiveData, and delivery follows that class's rules.
 */
package com.alrerex.giftwishes.ui.chat.chatSingle

import androidx.lifecycle.MutableLiveData

import com.alrerex.giftwishes.data.entity.ActionLastSeen
import com.alrerex.giftwishes.data.entity.ActionTyping
import com.alrerex.giftwishes.data.entity.FriendRequest
import com.alrerex.giftwishes.data.entity.Message
import com.alrerex.giftwishes.data.entity.MessageToDestroy
import com.alrerex.giftwishes.utils.SingleLiveData

object ChatGlobal {
    val onNewMessage: MutableLiveData<Message> = SingleLiveData()
    val onDestroyMessage: MutableLiveData<MessageToDestroy> = SingleLiveData()
    val onUserTyping: MutableLiveData<ActionTyping> = SingleLiveData()
    val onLastSeen: MutableLiveData<ActionLastSeen> = SingleLiveData()
    val onUnreadChatsCounter: MutableLiveData<Int> = SingleLiveData()
    val onUnreadConversationCounter: MutableLiveData<Pair<Int, Int>> = SingleLiveData()
    val onNewFriendsRequest: MutableLiveData<FriendRequest> = SingleLiveData()
    val onDestroyFriendRequest: MutableLiveData<Int> = SingleLiveData()
    val onUnreadFriendsRequestsCounter: MutableLiveData<Int> = SingleLiveData()
}
