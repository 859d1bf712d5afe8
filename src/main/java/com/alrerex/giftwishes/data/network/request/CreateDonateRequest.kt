/*
 * Wraps a DonationRequest under the "donation" key of the request body.
 */
package com.alrerex.giftwishes.data.network.request

import com.google.gson.annotations.SerializedName

data class CreateDonateRequest(
        @SerializedName("donation")
        val donation: DonationRequest
)
