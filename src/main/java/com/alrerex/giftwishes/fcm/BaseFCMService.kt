/*
 * Turns Firebase messaging callbacks into two abstract hooks: a new token goes to
 * onNewTokenRegistration, and each message is split into its data map and optional notification
 * for the subclass's onMessageReceived overload.
 */
package com.alrerex.giftwishes.fcm

import android.content.Context
import com.alrerex.giftwishes.App
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

abstract class BaseFCMService : FirebaseMessagingService() {
    /**
     * The renamed JVM getter avoids a clash with the explicit getContext() below.
     */
    @get:JvmName("contextProperty")
    val context: Context = App.app.applicationContext

    // The services call the Java-style getContext().
    fun getContext(): Context = context

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        onNewTokenRegistration(token)
    }

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
        onMessageReceived(message.data, message.notification)
    }

    abstract fun onNewTokenRegistration(token: String)
    abstract fun onMessageReceived(data: Map<String, String>, notification: RemoteMessage.Notification?)
}
