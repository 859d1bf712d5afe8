/*
 * Like is a Gson-mapped record of a user liking an event, with the elapsed time kept as a display
 * string. It is not Parcelable.
 */
package com.alrerex.giftwishes.data.entity

import com.google.gson.annotations.SerializedName

data class Like(
        @SerializedName(value = "id") var id: String,
        @SerializedName(value = "event_id") var eventId: Int,
        @SerializedName(value = "user") var user: User,
        @SerializedName(value = "time_ago") var timeAgo: String
)
