/*
 * Wraps the Comment list that a response carries under the "comments" key.
 */
package com.alrerex.giftwishes.data.network.response

import com.alrerex.giftwishes.data.entity.Comment
import com.google.gson.annotations.SerializedName

data class ListCommentResponse(
    @SerializedName("comments")
    val comments: List<Comment>
)
