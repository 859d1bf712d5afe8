/*
 * Declares the Retrofit chat endpoints. Each @Path argument fills the matching placeholder in the
 * URL, and paging values are sent as the page and per_page query parameters.
 */
package com.alrerex.giftwishes.data.model.chat

import com.alrerex.giftwishes.data.network.request.StartConversationRequest
import com.alrerex.giftwishes.data.network.response.ChatResponse
import com.alrerex.giftwishes.data.network.response.ChatSingleResponse
import com.alrerex.giftwishes.data.network.response.ChatsListResponse

import io.reactivex.Completable
import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ChatService {

    @POST("/api/v1/conversations")
    fun startConversations(@Body startConversationRequest: StartConversationRequest): Single<ChatResponse>

    /**
     * With per_page defaulted, getChats(2) sends GET /api/v1/conversations?page=2&per_page=20.
     */
    @GET("/api/v1/conversations")
    fun getChats(
        @Query("page") page: Int,
        @Query("per_page") perPage: Int = 20
    ): Single<ChatsListResponse>

    @GET("/api/v1/messages/{conversation_id}")
    fun getChat(
        @Path("conversation_id") chatId: Int,
        @Query("page") page: Int,
        @Query("per_page") perPage: Int = 20
    ): Single<ChatSingleResponse>

    /**
     * Shares the messages prefix with getChat, but here the placeholder holds a message id and the
     * verb is DELETE.
     */
    @DELETE("/api/v1/messages/{message_id}")
    fun deleteMessage(@Path("message_id") id: Int): Completable

    @GET("/api/v1/messages/{conversation_id}/read/{id}")
    fun markAsRead(
        @Path("conversation_id") conversationId: Int,
        @Path("id") messageId: Int
    ): Completable
}
