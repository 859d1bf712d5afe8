/*
 * Wraps the Donation list read from the "donations" key of a response body.
 */
package com.alrerex.giftwishes.data.network.response

import com.alrerex.giftwishes.data.entity.Donation
import com.google.gson.annotations.SerializedName

data class ListDonationsResponse(
    @SerializedName("donations") val donations: List<Donation>
)
