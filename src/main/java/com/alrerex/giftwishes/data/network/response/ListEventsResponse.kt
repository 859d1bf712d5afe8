/*
 * Wraps the Event list that a response carries under the "events" key.
 */
package com.alrerex.giftwishes.data.network.response

import com.alrerex.giftwishes.data.entity.Event
import com.google.gson.annotations.SerializedName

data class ListEventsResponse(
    @SerializedName("events")
    val events: List<Event>
)
