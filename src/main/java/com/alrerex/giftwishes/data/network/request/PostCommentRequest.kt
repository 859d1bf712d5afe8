/*
 * Nests the new comment's text inside a comment wrapper object for posting.
 */
package com.alrerex.giftwishes.data.network.request

data class PostCommentRequest(private val comment: CreateComment) {

    data class CreateComment(private val text_content: String)

}
