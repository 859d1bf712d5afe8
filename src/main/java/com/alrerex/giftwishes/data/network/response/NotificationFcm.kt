/*
 * Push notification payload with a title, a body and optional ids, each defaulting to -1 when
 * omitted in Kotlin.
 */
package com.alrerex.giftwishes.data.network.response

data class NotificationFcm(val notification: Notification) {
    data class Notification(
            val title: String,
            val body: String,
            val conversationId: Int? = -1,
            val messageId: Int? = -1,
            val userId: Int? = -1,
            val eventId: Int? = -1
    )
}
