/*
 * Exposes the chat endpoints of ChatService as RxJava calls: paged conversation lists, paged
 * messages of one conversation, starting a conversation with a user, deleting a message and
 * marking a message read. Each call passes through checkApiErrorSingle or checkApiErrorCompletable
 * and then applySchedulers. Single-object results are taken out of their response before those
 * steps.
 */
package com.alrerex.giftwishes.data.model.chat

import com.alrerex.giftwishes.data.entity.Conversation
import com.alrerex.giftwishes.data.entity.Message
import com.alrerex.giftwishes.data.model.BaseModel
import com.alrerex.giftwishes.data.network.request.StartConversationRequest
import com.alrerex.giftwishes.data.network.response.ChatsListResponse
import com.alrerex.giftwishes.utils.extensions.applySchedulers

import io.reactivex.Completable
import io.reactivex.Single

import javax.inject.Inject

class ChatModel @Inject constructor(private val service: ChatService): BaseModel() {

    /**
     * By default this fetches page 1 with 20 chats per page.
     */
    fun getChats(currentPage: Int = 1, perPage: Int = 20): Single<ChatsListResponse> =
        service.getChats(currentPage, perPage)
            .checkApiErrorSingle()
            .applySchedulers()

    /**
     * Only the page is forwarded, so the service default of 20 messages per page applies.
     */
    fun getChat(chatId: Int, page: Int): Single<List<Message>> = service.getChat(chatId, page)
        .map { it.messages }
        .checkApiErrorSingle()
        .applySchedulers()

    /**
     * The body carries a nested conversation object that holds the user id, not a bare id.
     */
    fun startConversation(userId: Int): Single<Conversation> = service.startConversations(
        StartConversationRequest(StartConversationRequest.Conversation(userId))
    ).map { it.conversation }.checkApiErrorSingle().applySchedulers()

    fun deleteMessage(id: Int): Completable =
        service.deleteMessage(id)
            .checkApiErrorCompletable()
            .applySchedulers()

    fun markAsRead(conversationId: Int, messageId: Int): Completable =
        service.markAsRead(conversationId, messageId)
            .checkApiErrorCompletable()
            .applySchedulers()
}
