/*
 * Cancels chat notifications posted by FCMService and drops their FCMHolder entries, so the next
 * message for that conversation starts a fresh notification.
 */
@file:JvmName("FCMServiceKt")

package com.alrerex.giftwishes.fcm

import android.content.Context

import androidx.core.app.NotificationManagerCompat

import timber.log.Timber

fun closeNotifications(context: Context, conversationId: Int) {
    Timber.e("closeNotifications with conversationId = $conversationId")
    if (FCMHolder.activeNotifications.containsKey(conversationId)) {
        // The notification was posted under the code of its first message, not the conversation id.
        NotificationManagerCompat.from(context).cancel(FCMHolder.activeNotifications.getValue(conversationId).code)
        FCMHolder.activeNotifications.remove(conversationId)
    }
    // Also cancels any notification posted under the conversation id itself, whether or not an
    // entry existed.
    NotificationManagerCompat.from(context).cancel(conversationId)
}

fun closeAllNotifications(context: Context) {
    // With no chat entries nothing is cancelled, so event and friend request notifications stay
    // shown.
    if (FCMHolder.activeNotifications.isNotEmpty()) {
        FCMHolder.activeNotifications.clear()
        NotificationManagerCompat.from(context).cancelAll()
    }
}
