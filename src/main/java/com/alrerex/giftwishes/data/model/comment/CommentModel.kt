/*
 * Wraps an event's comment endpoints for callers. Each method calls CommentService and passes the
 * result through the inherited checkApiErrorSingle or checkApiErrorCompletable, then
 * applySchedulers. The two add methods first unwrap the created Comment from the CommentResponse
 * envelope. All results are RxJava sources, so the Retrofit request is only sent when the caller
 * subscribes.
 */
package com.alrerex.giftwishes.data.model.comment

import com.alrerex.giftwishes.data.entity.Comment
import com.alrerex.giftwishes.data.model.BaseModel
import com.alrerex.giftwishes.data.network.request.PostCommentReplyRequest
import com.alrerex.giftwishes.data.network.request.PostCommentRequest
import com.alrerex.giftwishes.data.network.response.ListCommentResponse
import com.alrerex.giftwishes.utils.extensions.applySchedulers
import io.reactivex.Completable
import io.reactivex.Single
import javax.inject.Inject

class CommentModel @Inject constructor(
    private val service: CommentService
): BaseModel() {

    /**
     * The page size comes from CommentService's per_page default of 20, so each page holds at most
     * 20 comments.
     */
    fun getComments(eventId: Int, page: Int): Single<ListCommentResponse> {
        return service.getComments(eventId, page)
            .checkApiErrorSingle()
            .applySchedulers()
    }

    fun addComment(eventId: Int, comment: PostCommentRequest): Single<Comment> {
        // The map runs before checkApiErrorSingle, so the check operates on the unwrapped Comment
        // rather than the response.
        return service.addComment(eventId, comment)
            .map { it.comment }
            .checkApiErrorSingle()
            .applySchedulers()
    }

    fun addCommentReply(eventId: Int, comment: PostCommentReplyRequest): Single<Comment> {
        return service.addCommentReply(eventId, comment)
            .map { it.comment }
            .checkApiErrorSingle()
            .applySchedulers()
    }

    fun deleteComment(eventId: Int, id: Int): Completable {
        return service.deleteComment(eventId, id)
            .checkApiErrorCompletable()
            .applySchedulers()
    }
}
