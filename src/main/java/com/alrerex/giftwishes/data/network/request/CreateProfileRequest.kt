/*
 * Profile request body; SerializedName maps each property to its snake_case JSON key, and
 * ShippingAddress goes nested under "shipping_address_attributes".
 */
package com.alrerex.giftwishes.data.network.request

import com.alrerex.giftwishes.data.entity.ShippingAddress
import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable and defaults to null, so callers can build it with named arguments for
 * just the fields they have.
 */
data class CreateProfileRequest(
    @SerializedName("first_name")
    val firstName: String? = null,
    @SerializedName("last_name")
    val lastName: String? = null,
    @SerializedName("username")
    val username: String? = null,
    @SerializedName("phone_number")
    val phone: String? = null,
    @SerializedName("last_seen")
    val lastSeen: String? = null,
    @SerializedName("email")
    val email: String? = null,
    @SerializedName("shipping_address_attributes")
    val shippingAddress: ShippingAddress? = null,
    @SerializedName("birth_date")
    val birthDate: String? = null,
    @SerializedName("bio")
    val bio: String? = null
)
