/*
 * Describes the JSON body of a user registration call: Gson writes each property under the
 * snake_case key given in its SerializedName annotation, so renaming a Kotlin property leaves the
 * wire format unchanged.
 */
package com.alrerex.giftwishes.data.network.request

import com.alrerex.giftwishes.data.entity.ShippingAddress
import com.google.gson.annotations.SerializedName

/**
 * Only password must be supplied; the other strings default to empty, lastSeen to online and
 * platformName to android, while shippingAddress and birthDate default to null.
 */
data class UserRegisterRequest (

        @SerializedName("first_name")
        val firstName: String = "",
        @SerializedName("last_name")
        val lastName: String = "",
        @SerializedName("username")
        val username: String = "",
        @SerializedName("phone_number")
        val phone: String = "",
        @SerializedName("last_seen")
        val lastSeen: String = "online",
        @SerializedName("email")
        val email: String = "",

        @SerializedName("shipping_address_attributes")
        val shippingAddress: ShippingAddress? = null,

        @SerializedName("birth_date")
        val birthDate: String? = null,
        @SerializedName("password")
        val password: String,
        @SerializedName("platform_name")
        val platformName: String = "android"
)
