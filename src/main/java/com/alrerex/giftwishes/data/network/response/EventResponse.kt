/*
 * Wraps the event object found under the JSON key "event" in a response.
 */
package com.alrerex.giftwishes.data.network.response

import com.alrerex.giftwishes.data.entity.Event
import com.google.gson.annotations.SerializedName

data class EventResponse(
    @SerializedName("event")
    val event: Event
)
