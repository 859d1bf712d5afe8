/*
 * Wraps the list of Like objects sent under the JSON key "likes".
 */
package com.alrerex.giftwishes.data.network.response

import com.alrerex.giftwishes.data.entity.Like
import com.google.gson.annotations.SerializedName

data class LikesEventResponse(
    @SerializedName("likes")
    val likes: List<Like>
)
