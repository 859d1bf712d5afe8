package com.alrerex.giftwishes.data.entity

import com.google.gson.annotations.SerializedName

/**
 * A shop shown on the select-shop screen: its web address and its logo image.
 */
data class Store(
        @SerializedName("url") val url: String,
        @SerializedName("image") val image: String
)
