package com.alrerex.giftwishes.fcm

object FCMHolder {
    /**
     * Keyed by conversation id; putting an existing key replaces the earlier ChatNotification.
     */
    val activeNotifications = mutableMapOf<Int, ChatNotification>()

    data class ChatNotification(val code: Int, val body: String, val messageId: Int)
}
