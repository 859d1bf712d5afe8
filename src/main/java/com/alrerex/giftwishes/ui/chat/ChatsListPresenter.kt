/*
 * Keeps the user's conversation list in two lists: loadChats fetches a page from chatsModel,
 * merges it into allChats by id, sorts it, mirrors it into ChatsListCacheHolder and copies it into
 * chats for the view. The on... methods apply socket events to the same Conversation objects in
 * place and tell the view which rows changed. The loading flag is set while a request is in
 * flight, and noPages is set once a page comes back empty.
 */
package com.alrerex.giftwishes.ui.chat

import com.alrerex.giftwishes.data.ChatsListCacheHolder
import com.alrerex.giftwishes.data.entity.ActionTyping
import com.alrerex.giftwishes.data.entity.Conversation
import com.alrerex.giftwishes.data.entity.Message
import com.alrerex.giftwishes.data.entity.MessageToDestroy
import com.alrerex.giftwishes.data.model.chat.ChatModel
import com.alrerex.giftwishes.data.network.error.ApiErrorHandler
import com.alrerex.giftwishes.data.preference.PreferenceManager
import com.alrerex.giftwishes.ui.chat.chatSingle.ChatGlobal
import com.alrerex.giftwishes.utils.extensions.applySchedulers
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject

/**
 * Conversation list: pages of GET /conversations kept newest first, plus the live socket updates
 * (new and deleted messages, typing, unread counts).
 */
class ChatsListPresenter @Inject constructor(
    private val chatsModel: ChatModel,
    prefs: PreferenceManager
) : ChatCommonPresenter<ChatsListContract.View>(chatsModel, prefs) {

    /** The rows on screen; a search replaces them with a filtered part of allChats. */
    val chats: MutableList<Conversation> = mutableListOf()
    /** Every conversation loaded so far, newest first. */
    val allChats: MutableList<Conversation> = mutableListOf()

    var noPages = false
    var loading = false
    /**
     * The page of the next request. It starts at 1 and goes up only after a successful response,
     * even an empty one.
     */
    private var page = 1

    fun loadChats(pullToRefresh: Boolean = false) {
        // With page back at 1, the response clears allChats. For example, after pages 1 and 2 have
        // loaded, page is 3; a refresh refills the list from page 1 and leaves page at 2.
        if (pullToRefresh) page = 1
        loading = true
        chatsModel.getChats(page)
            .applySchedulers()
            .doFinally { loading = false }
            .subscribe({ response ->
                if (page == 1) allChats.clear()
                if (response.conversations.isEmpty()) noPages = true
                // A conversation already loaded, for example one that moved to a later page after
                // a newer message, is replaced by the server's copy rather than listed twice.
                allChats.removeAll { old -> response.conversations.any { it.id == old.id } }
                allChats.addAll(response.conversations)
                allChats.sortWith(ChatsByLatestMessageComparator())
                page++
                ChatsListCacheHolder.cachedChats.clear()
                ChatsListCacheHolder.cachedChats.addAll(allChats)
                ChatGlobal.onUnreadChatsCounter.postValue(response.unreadConversations)
                // chats gets all of allChats again, so any search filter is dropped on each load.
                chats.clear()
                chats.addAll(allChats)
                if (allChats.isEmpty()) view?.onNoMessages() else view?.onChatsLoaded()
            }, errorConsumer())
            .addTo(view?.destroyDisposable ?: destroyDisposable)
    }

    /** A message from the socket goes on top of its conversation, which moves to the top. */
    fun onNewMessageInConversation(message: Message) {
        // The lookup is in allChats, not chats, so a conversation hidden by a search still gets
        // the message.
        val conversation = allChats.firstOrNull { it.id == message.conversationId }
        if (conversation == null) {
            // A conversation that is not loaded yet (started by the other side): reload the list
            if (!loading) loadChats(true)
            return
        }
        // A message that is already there, for example one delivered twice, is not added again.
        if (conversation.messages.none { it.id == message.id }) conversation.messages.add(0, message)
        conversation.isTyping = false
        allChats.sortWith(ChatsByLatestMessageComparator())
        ChatsListCacheHolder.cachedChats.clear()
        ChatsListCacheHolder.cachedChats.addAll(allChats)
        // chats is sorted on its own because it may hold a filtered subset; it shares the
        // Conversation objects, so it already has the new message.
        chats.sortWith(ChatsByLatestMessageComparator())
        view?.onChatsLoaded()
    }

    fun onDestroyMessage(messageToDestroy: MessageToDestroy) {
        val conversation = allChats.firstOrNull { it.id == messageToDestroy.conversationId } ?: return
        // removeAll returns false when the message was not loaded, and then nothing is sorted or
        // redrawn.
        if (conversation.messages.removeAll { it.id == messageToDestroy.messageId }) {
            allChats.sortWith(ChatsByLatestMessageComparator())
            chats.sortWith(ChatsByLatestMessageComparator())
            view?.onChatsLoaded()
        }
    }

    fun onUserTyping(actionTyping: ActionTyping) {
        if (actionTyping.userId == selfId) return
        // The position is looked up in chats because the view is notified by row index.
        val pos = chats.indexOfFirst { it.id == actionTyping.conversationId }
        if (pos == -1) return
        chats[pos].isTyping = true
        view?.onNotifyItemChanged(pos)
    }

    /** (conversationId, unread messages of that conversation) */
    fun onUnreadChatsCounter(counter: Pair<Int, Int>) {
        // allChats is updated even when the row is not on screen, for example when a search has
        // filtered it out.
        allChats.firstOrNull { it.id == counter.first }?.unreadMessages = counter.second
        val pos = chats.indexOfFirst { it.id == counter.first }
        if (pos == -1) return
        chats[pos].unreadMessages = counter.second
        view?.onNotifyItemChanged(pos)
    }

    private fun errorConsumer() = ApiErrorHandler.throwableConsumer { t ->
        if (t != null && !ApiErrorHandler.isNetworkError(t)) view?.onError(t) else view?.hideProgress(null)
        view
    }
}
