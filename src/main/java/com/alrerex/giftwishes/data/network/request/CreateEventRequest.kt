/*
 * Describes a new event: title and description are required, while the start and end dates are
 * optional strings that default to null.
 */
package com.alrerex.giftwishes.data.network.request

import com.google.gson.annotations.SerializedName
import okhttp3.MultipartBody

/**
 * photo is an OkHttp multipart part, and a single GiftAttribute is sent under the gifts_attributes
 * key.
 */
data class CreateEventRequest(
    @SerializedName("title")
    val title: String,
    @SerializedName("start_date")
    val startDate: String? = null,
    @SerializedName("end_date")
    val endDate: String? = null,
    @SerializedName("description")
    val description: String,
    @SerializedName("photo")
    val photo: MultipartBody.Part,
    @SerializedName("gifts_attributes")
    val gift: GiftAttribute
)
