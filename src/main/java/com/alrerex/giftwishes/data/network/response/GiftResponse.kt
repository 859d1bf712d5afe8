/*
 * Wraps the single gift object found under the JSON key "gift" in a response.
 */
package com.alrerex.giftwishes.data.network.response

import com.alrerex.giftwishes.data.entity.Gift
import com.google.gson.annotations.SerializedName

data class GiftResponse(
    @SerializedName("gift")
    val gift: Gift
)
