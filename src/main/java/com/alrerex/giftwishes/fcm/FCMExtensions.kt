/*
 * Helpers for push setup: getFcmToken suspends until the Firebase instance-id request settles, and
 * getChannelId registers a high-importance, vibrating notification channel on API 26+ and returns
 * the id either way.
 */
package com.alrerex.giftwishes.fcm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import com.google.firebase.iid.FirebaseInstanceId
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

// Resumes with an empty token when the request is cancelled or fails.
suspend fun getFcmToken(): String = suspendCancellableCoroutine { continuation ->
    val fcm = FirebaseInstanceId.getInstance()
    // Success, cancellation and failure each resume the coroutine, so callers must treat an empty
    // string as no token.
    fcm.instanceId
        .addOnSuccessListener { continuation.resume(it.token) }
        .addOnCanceledListener { continuation.resume("") }
        .addOnFailureListener { continuation.resume("") }
}

@JvmName("getChannelIdFor")
fun getChannelId(context: Context, id: String, titleRes: Int = 0, descriptionRes: Int = 0): String =
    context.getChannelId(id, titleRes, descriptionRes)

fun Context.getChannelId(id: String, titleRes: Int = 0, descriptionRes: Int = 0): String {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        // A resource id of 0 means none, so the channel id doubles as title and description.
        val channel = NotificationChannel(id,
                if (titleRes == 0) id else getString(titleRes),
                NotificationManager.IMPORTANCE_HIGH)
        channel.enableVibration(true)
        channel.description = if (descriptionRes == 0) id else getString(descriptionRes)
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.createNotificationChannel(channel)
    }
    return id
}
