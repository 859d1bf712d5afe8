package com.alrerex.giftwishes.data.entity

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ShippingAddress(
        @SerializedName("street") var street: String,
        @SerializedName("apartment") var apartment: String,
        @SerializedName("country") var country: String,
        @SerializedName("city") var city: String,
        @SerializedName("postal_code") var postalCode: String
) : Parcelable
