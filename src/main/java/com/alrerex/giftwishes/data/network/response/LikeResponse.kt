/*
 * Wraps the single Like object found under the JSON key "like".
 */
package com.alrerex.giftwishes.data.network.response

import com.alrerex.giftwishes.data.entity.Like
import com.google.gson.annotations.SerializedName

data class LikeResponse(
    @SerializedName("like")
    val like: Like
)
