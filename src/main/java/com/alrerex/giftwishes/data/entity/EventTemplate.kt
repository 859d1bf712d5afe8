package com.alrerex.giftwishes.data.entity

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * A ready-made event the user can start from.
 */
@Parcelize
data class EventTemplate(
        @SerializedName("title") val title: String,
        @SerializedName("description") val description: String,
        @SerializedName("photo") val photo: Photo
) : Parcelable
