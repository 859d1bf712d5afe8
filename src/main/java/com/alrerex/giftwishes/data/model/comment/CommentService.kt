/*
 * Declares the Retrofit routes for an event's comments, all under
 * /api/v1/events/{event_id}/comments. CommentModel wraps these calls with error checking and
 * scheduling.
 */
package com.alrerex.giftwishes.data.model.comment

import com.alrerex.giftwishes.data.network.request.PostCommentReplyRequest
import com.alrerex.giftwishes.data.network.request.PostCommentRequest
import com.alrerex.giftwishes.data.network.response.CommentResponse
import com.alrerex.giftwishes.data.network.response.ListCommentResponse
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface CommentService {
    @GET("/api/v1/events/{event_id}/comments")
    fun getComments(@Path("event_id") eventId: Int, @Query("page") page: Int, @Query("per_page") limit: Int = 20): Single<ListCommentResponse>

    @POST("/api/v1/events/{event_id}/comments")
    fun addComment(@Path("event_id") eventId: Int, @Body params: PostCommentRequest): Single<CommentResponse>

    /**
     * Same verb and path as addComment; a reply differs only in what PostCommentReplyRequest puts
     * in the body.
     */
    @POST("/api/v1/events/{event_id}/comments")
    fun addCommentReply(@Path("event_id") eventId: Int, @Body params: PostCommentReplyRequest): Single<CommentResponse>

    /**
     * Returns Completable, so Retrofit discards any response body and only success or failure
     * reaches the caller.
     */
    @DELETE("/api/v1/events/{event_id}/comments/{id}")
    fun deleteComment(@Path("event_id") eventId: Int, @Path("id") id: Int): Completable
}
