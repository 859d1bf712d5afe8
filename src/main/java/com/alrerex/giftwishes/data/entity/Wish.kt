package com.alrerex.giftwishes.data.entity

import com.google.gson.annotations.SerializedName

/**
 * A wish-list entry, shown by its cover image.
 */
data class Wish(
        @SerializedName("cover") val cover: String
)
