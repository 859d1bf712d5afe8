/*
 * Wraps the single comment object found under the JSON key "comment" in a response.
 */
package com.alrerex.giftwishes.data.network.response

import com.alrerex.giftwishes.data.entity.Comment
import com.google.gson.annotations.SerializedName

data class CommentResponse(
    @SerializedName("comment")
    val comment: Comment
)
