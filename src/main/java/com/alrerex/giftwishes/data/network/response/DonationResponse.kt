/*
 * Wraps the donation object found under the JSON key "donation" in a response.
 */
package com.alrerex.giftwishes.data.network.response

import com.alrerex.giftwishes.data.entity.Donation
import com.google.gson.annotations.SerializedName

data class DonationResponse(
    @SerializedName("donation")
    val donation: Donation
)
