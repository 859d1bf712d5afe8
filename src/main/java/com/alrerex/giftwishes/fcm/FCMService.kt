/*
 * Turns incoming push data into system notifications and in-app updates, and keeps the server's
 * device record in step with the current push token. onMessageReceived picks a branch by which
 * keys the data map holds: a conversation id means a chat message, a friend request id means a
 * friend request, and anything else is handled as an event. Each branch builds a
 * NotificationFcm.Notification and passes it to a send method, which chooses a tap target and
 * hands off to build for posting. Chat notifications share FCMHolder.activeNotifications with the
 * top-level close functions, so each conversation keeps one notification. Tap targets use
 * SignInActivity.getEmptyIntent instead of content when no user id is stored.
 */
package com.alrerex.giftwishes.fcm

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.BitmapFactory
import android.os.Build
import android.service.notification.StatusBarNotification

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

import com.alrerex.giftwishes.App
import com.alrerex.giftwishes.NavigationTracker
import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.data.entity.Message
import com.alrerex.giftwishes.data.model.fcm.DevicesModel
import com.alrerex.giftwishes.data.network.response.NotificationFcm
import com.alrerex.giftwishes.data.preference.PreferenceManager
import com.alrerex.giftwishes.events.NotificationNewMessageAddToChatEvent
import com.alrerex.giftwishes.events.NotificationNewMessageInChatEvent
import com.alrerex.giftwishes.events.RxEventBus
import com.alrerex.giftwishes.ui.auth.SignInActivity
import com.alrerex.giftwishes.ui.chat.chatSingle.ChatGlobal
import com.alrerex.giftwishes.ui.main.MainActivity
import com.alrerex.giftwishes.utils.extensions.getDeviceName
import com.google.firebase.messaging.RemoteMessage

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import javax.inject.Inject

import timber.log.Timber

class FCMService : BaseFCMService() {

    @Inject lateinit var devicesModel: DevicesModel
    @Inject lateinit var prefs: PreferenceManager
    @Inject lateinit var rxEventBus: RxEventBus

    /**
     * Read lazily, so the string resource is only resolved when build first needs the channel.
     */
    private val channelId by lazy { context.getString(R.string.notifications_channel_id) }

    /**
     * Fills the lateinit fields from the app component when the service is constructed; every
     * member that reads them depends on this having run first.
     */
    init {
        App.get(App.app.applicationContext).appComponent.inject(this)
    }

    override fun onNewTokenRegistration(token: String) {
        Timber.e("onNewTokenRegistration = $token")
        // The token is stored before the update because updatePushDevice reads it back from
        // preferences rather than taking it as an argument.
        prefs.putObject("push_token", token, String::class.java)
        updatePushDevice()
    }

    /**
     * Sends the stored token, device id, UDID and device name to the server for this device; a
     * failed call is only printed.
     */
    private fun updatePushDevice() {
        val pushToken = prefs.getObject("push_token", String::class.java) ?: ""
        val deviceId = prefs.getObject("device_id", Int::class.java) ?: -1
        // A missing device id skips the server call; the new token still stays stored in
        // preferences.
        if (deviceId == -1) return
        val deviceUDID = prefs.getObject("device_udid", String::class.java) ?: ""

        devicesModel
            .updateDevice(deviceUDID, deviceId, getDeviceName() ?: "N/A", "android", pushToken)
            .subscribe({
                //do nothing
            }, {
                it.printStackTrace()
            })
    }

    override fun onMessageReceived(data: Map<String, String>, notification: RemoteMessage.Notification?) {
        Timber.e("onMessageReceived, $data")

        if (data.containsKey(CONVERSATION_ID_KEY)) {

            val title: String = data[TITLE_KEY] ?: ""
            val body: String = data[BODY_KEY] ?: ""
            // Absent keys fall back to -1; a value that is not a whole number makes toInt throw
            // and ends the handler at that point.
            val messageId: Int = data[MESSAGE_ID_KEY]?.toInt() ?: -1
            val userId: Int = data[USER_ID_KEY]?.toInt() ?: -1
            val conversationId: Int = data[CONVERSATION_ID_KEY]?.toInt() ?: -1
            val unreadConversations: Int = data[UNREAD_CONVERSATIONS_KEY]?.toInt() ?: -1

            // The server's unread count replaces the counter rather than adding to it, and a
            // missing key posts -1.
            ChatGlobal.onUnreadChatsCounter.postValue(unreadConversations)

            sendChatNotification(NotificationFcm.Notification(title, body, conversationId, messageId, userId))

            // Posted only while NavigationTracker.CURRENT equals 2, whereas the add-to-chat event
            // below is posted in every chat case.
            if (NavigationTracker.CURRENT == 2)
                rxEventBus.post(NotificationNewMessageInChatEvent)

            // The message gets the local receive time, not a server time; the pattern yields UTC
            // with milliseconds and a literal Z.
            val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
            formatter.timeZone = TimeZone.getTimeZone("UTC")
            val currentTimeText = formatter.format(Date())

            rxEventBus.post(NotificationNewMessageAddToChatEvent(Message(messageId, body, userId, conversationId, currentTimeText)))

        } else if(data.containsKey("friend_request_id")) {

            val title: String = data[TITLE_KEY] ?: ""
            val body: String = data[BODY_KEY] ?: ""

            // Incremented locally because this push carries no count; a null counter counts as 0,
            // so the first request gives 1.
            val value = (ChatGlobal.onUnreadFriendsRequestsCounter.value ?: 0) + 1
            ChatGlobal.onUnreadFriendsRequestsCounter.postValue(value)

            // Zeros fill the ids that a friend request notification does not use.
            sendFriendRequestNotification(NotificationFcm.Notification(title, body, 0, 0, 0))
        } else {
            val title: String = data[TITLE_KEY] ?: ""
            val body: String = data[BODY_KEY] ?: ""
            val eventId: Int = data[EVENT_ID_KEY]?.toInt() ?: -1

            // A missing event id becomes -1 and is still passed into the event intent.
            sendEventNotification(NotificationFcm.Notification(title, body, eventId = eventId))
        }
    }

    private fun sendChatNotification(data: NotificationFcm.Notification) {
        // The hash is both the notify id and the PendingIntent request code. Without
        // FLAG_UPDATE_CURRENT, an equal intent with the same request code would reuse an existing
        // PendingIntent and its old extras.
        val notificationId = data.hashCode()

        // With no conversation id nothing is stored or shown.
        data.conversationId?.let { conversationId ->
            val userIdPrefs: Int = prefs.getObject("user_id", Int::class.java) ?: -1
            // A conversation that already has an entry gets the new text appended and is reposted
            // under its stored code, so one notification grows instead of a second appearing.
            if (FCMHolder.activeNotifications.containsKey(conversationId)) {
                FCMHolder.activeNotifications[conversationId]?.let { shown ->
                    var newBodyText = shown.body
                    // For example, a stored "Hi" and a new "Are you there?" give "Hi\nAre you
                    // there?", which build previews as "Hi.." and shows in full when expanded.
                    newBodyText += "\n"
                    newBodyText += data.body
                    // The entry keeps its first code and messageId, so the repost replaces the
                    // visible notification and a tap still opens the first message of the batch.
                    FCMHolder.activeNotifications[conversationId] = FCMHolder.ChatNotification(shown.code, newBodyText, shown.messageId)
                    val intent: PendingIntent = if (userIdPrefs == -1) {
                        emptyPendingIntent(getContext(), notificationId)
                    } else {
                        PendingIntent.getActivity(
                            getContext(), notificationId,
                            MainActivity.getPushChatIntent(getContext(), conversationId, shown.messageId, data.userId ?: -1),
                            PendingIntent.FLAG_IMMUTABLE)
                    }
                    build(shown.code, data.title, newBodyText, intent)
                }
            } else {
                // The first message of a conversation stores its hash as the code, and a missing
                // messageId is stored as -1.
                FCMHolder.activeNotifications[conversationId] = FCMHolder.ChatNotification(notificationId, data.body, data.messageId ?: -1)
                val intent: PendingIntent = if (userIdPrefs == -1) {
                    emptyPendingIntent(getContext(), notificationId)
                } else {
                    PendingIntent.getActivity(
                        getContext(), notificationId,
                        MainActivity.getPushChatIntent(getContext(), conversationId, data.messageId ?: -1, data.userId ?: -1),
                        PendingIntent.FLAG_IMMUTABLE)
                }
                build(notificationId, data.title, data.body, intent)
            }
        }
    }

    private fun sendEventNotification(data: NotificationFcm.Notification) {
        // A user id of -1 means none is stored, and the tap target falls back to the sign-in
        // intent.
        val userId: Int = prefs.getObject("user_id", Int::class.java) ?: -1
        val notificationId = data.hashCode()
        val intent: PendingIntent = if (userId == -1) {
            emptyPendingIntent(getContext(), notificationId)
        } else {
            PendingIntent.getActivity(
                getContext(),
                notificationId,
                MainActivity.getPushEventIntent(getContext(), data.eventId ?: -1),
                PendingIntent.FLAG_IMMUTABLE
            )
        }
        build(notificationId, data.title, data.body, intent)
    }

    /**
     * Friend requests are not merged, so each one is posted under its own hash.
     */
    private fun sendFriendRequestNotification(data: NotificationFcm.Notification) {
        val userIdPrefs: Int = prefs.getObject("user_id", Int::class.java) ?: -1

        val notificationId = data.hashCode()
        val intent: PendingIntent = if (userIdPrefs == -1) {
            emptyPendingIntent(getContext(), notificationId)
        } else {
            PendingIntent.getActivity(
                getContext(),
                notificationId,
                MainActivity.getPushFriendRequestIntent(getContext()),
                PendingIntent.FLAG_IMMUTABLE
            )
        }
        build(notificationId, data.title, data.body, intent)
    }

    /**
     * The notification id doubles as the request code, keeping this intent apart from those of
     * other notifications.
     */
    private fun emptyPendingIntent( context: Context, notificationId: Int ) : PendingIntent {
        val intent = SignInActivity.getEmptyIntent(context)
        return PendingIntent.getActivity(
            context, notificationId,
            intent,
            PendingIntent.FLAG_IMMUTABLE)
    }

    private fun build(code: Int, title: String, body: String, pendingIntent: PendingIntent) {
        val splitText = body.split("\n")
        // Only the first line is shown collapsed: "A\nB" becomes "A..", while a single line is
        // shown unchanged.
        val previewText = if (splitText.size > 1) {
            "${splitText.first()}.."
        } else {
            body
        }

        // Posting with a code already in use replaces that notification, which the chat merge
        // relies on.
        NotificationManagerCompat.from(getContext()).notify(
            code,
            NotificationCompat
                .Builder(getContext(), getChannelId(getContext(), channelId, R.string.channel_title, R.string.channel_description))
                .setStyle(NotificationCompat.BigTextStyle().bigText(body))
                .setVibrate(longArrayOf(1000, 1000, 500, 500))
                .setContentTitle(title)
                .setContentText(previewText)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setColor(ContextCompat.getColor(getContext(), R.color.colorPrimary))
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setSmallIcon(R.drawable.ic_notifications)
                .setLargeIcon(BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher_round))
                .setAutoCancel(true)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setContentIntent(pendingIntent)
                .build())
    }

    /**
     * Logs the package, tag and id of each notification this app has showing; below API 23 the
     * array is empty and nothing is logged.
     */
    fun getActiveNotifications() {
        val mNotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val packages = ArrayList<String>()
        val notifications = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mNotificationManager.activeNotifications
        } else {
            arrayOf<StatusBarNotification>()
        }
        for (notification in notifications) {
            packages.add(notification.packageName)
            Timber.e("SPakagesInN>>> ${notification.packageName}, ${notification.tag}, ${notification.id}")
        }
    }

    companion object {

        private const val USER_ID_KEY = "user_id"
        private const val CONVERSATION_ID_KEY = "conversation_id"
        private const val MESSAGE_ID_KEY = "message_id"
        private const val TITLE_KEY = "title"
        private const val BODY_KEY = "body"
        private const val CREATED_AT_KEY = "created_at"
        private const val UNREAD_CONVERSATIONS_KEY = "unread_conversations"
        private const val EVENT_ID_KEY = "event_id"
    }
}
