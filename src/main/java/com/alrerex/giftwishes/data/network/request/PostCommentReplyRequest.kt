/*
 * Nests the reply text and its parent comment's id inside one comment object.
 */
package com.alrerex.giftwishes.data.network.request

data class PostCommentReplyRequest(val comment: CreateReplyComment) {

    data class CreateReplyComment(val text_content: String, val parent_id: Int)

}
