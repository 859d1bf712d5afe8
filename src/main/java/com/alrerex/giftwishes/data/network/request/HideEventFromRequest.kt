/*
 * Request body that nests a list of ids as "event" then "hide_ids".
 */
package com.alrerex.giftwishes.data.network.request

import com.google.gson.annotations.SerializedName

data class HideEventFromRequest(
    @SerializedName("event")
    val event: HideIds
) {
    data class HideIds(
        @SerializedName("hide_ids")
        val hideIds: List<Int>
    )
}
