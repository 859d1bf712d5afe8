/*
 * Maps the JSON "event_templates" array onto templates, a list of EventTemplate entries.
 */
package com.alrerex.giftwishes.data.network.response

import com.alrerex.giftwishes.data.entity.EventTemplate
import com.google.gson.annotations.SerializedName

data class ListEventTemplatesResponse(
    @SerializedName("event_templates")
    val templates: List<EventTemplate>
)
