/*
 * Holds the countryCode field that Gson reads from the location lookup's JSON.
 */
package com.alrerex.giftwishes.data.model.location

import com.google.gson.annotations.SerializedName

data class Respon (
    @SerializedName("countryCode")
    val countryCode: String
)
