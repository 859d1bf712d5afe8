/*
 * Groups a gift's name, link, price and photo, with the photo held as an OkHttp multipart part.
 */
package com.alrerex.giftwishes.data.network.request

import com.google.gson.annotations.SerializedName

import okhttp3.MultipartBody

data class GiftAttribute(
    @SerializedName("name")
    val name: String,
    @SerializedName("link")
    val link: String,
    @SerializedName("price")
    val price: Double,
    @SerializedName("photo")
    val photo: MultipartBody.Part,
)
