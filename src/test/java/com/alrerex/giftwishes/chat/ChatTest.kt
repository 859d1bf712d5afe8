/*
 * Drives the chat screens end to end against the test server. Tests seed users, conversations and
 * messages through server and sign one user in. They then reach a chat either through the chats
 * tab, with openChatWith or openChatsTab and leaveMain, or by tapping a notification that push
 * raised through FCMService. Peer subscribes to a named channel as the other user and records what
 * it receives; that record is how delivery, typing and deletions on the far side are checked.
 * Other tests cover unread counters, last-seen status, event cards in messages and push-token
 * updates.
 */
package com.alrerex.giftwishes.chat

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.fcm.FCMService
import com.alrerex.giftwishes.ui.chat.chatSingle.ChatSingleActivity
import com.alrerex.giftwishes.ui.main.MainActivity
import com.alrerex.giftwishes.ui.main.friends.FriendsFragment
import com.alrerex.giftwishes.ui.myEventDetail.EventDetailActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.messaging.RemoteMessage
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class ChatTest : ChatTestSupport() {

    /**
     * Gives the text of every visible row, one string per row, for contains checks.
     */
    private fun RecyclerView.texts() = rows().map { textIn(it) }

    /** Ann opens the chats tab and taps the conversation with [name]. */
    private fun openChatWith(name: String): ChatSingleActivity {
        // Only the list fragment is needed; the first value of the pair is dropped.
        val (_, list) = openChatsTab()
        val rv = list.requireView().findViewById<RecyclerView>(R.id.recyclerViewChatsList)
        // The list fills from the server after the tab opens, so the row is waited for before it
        // is clicked.
        waitFor("conversation with $name") { rv.texts().any { it.contains(name) } }
        rv.rows().first { textIn(it).contains(name) }.performClick()
        // The chat loads its messages after it opens, hence the wait for a non-empty adapter
        // before returning.
        val chat = leaveMain() as ChatSingleActivity
        waitFor("messages") { chat.list(R.id.recyclerView).adapter!!.itemCount > 0 }
        return chat
    }

    @Test
    fun conversationListIsNewestFirstWithUnreadCountsSearchableAndOpensTheChat() {
        val ann = person("Ann"); val bob = person("Bob"); val carl = person("Carl")
        server.speak(bob, server.conversationOf(ann, bob), "hello ann")
        server.speak(bob, server.conversationOf(ann, bob), "are you there")
        server.speak(carl, server.conversationOf(ann, carl), "hi from carl")
        signInAs(ann)

        val (_, list) = openChatsTab()
        val rv = list.requireView().findViewById<RecyclerView>(R.id.recyclerViewChatsList)
        waitFor("two conversations", { rv.describe() }) { rv.rows().size == 2 }
        val rows = rv.rows()
        // Carl spoke last, so his conversation heads the list; each row shows the sender's name
        // and the last message.
        assertTrue(textIn(rows[0]), textIn(rows[0]).contains("Carl: hi from carl"))
        assertTrue(textIn(rows[1]), textIn(rows[1]).contains("Bob: are you there"))
        // The counters are unread messages per conversation: one from Carl and two from Bob.
        assertEquals("1", rows[0].findViewById<TextView>(R.id.tvMessageCounter).text.toString())
        assertEquals("2", rows[1].findViewById<TextView>(R.id.tvMessageCounter).text.toString())

        list.requireView().findViewById<EditText>(R.id.etSearchInput).setText("bob")
        // Moves the clock on before reading, since the filter is not expected to apply at once;
        // the lowercase "bob" must still match Bob.
        advance(400)
        val found = rv.rows()
        assertEquals(1, found.size)
        found[0].performClick()
        val chat = follow() as ChatSingleActivity
        // The toolbar title begins with the other person's first name followed by a space.
        assertTrue(chat.textOf(R.id.tvToolbarTitle).startsWith("Bob "))
    }

    @Test
    fun openingAChatShowsOldestAtTheTopAndMarksItRead() {
        val ann = person("Ann"); val bob = person("Bob")
        val conv = server.conversationOf(ann, bob)
        listOf("first", "second", "third").forEach { server.speak(bob, conv, it) }
        signInAs(ann)

        val chat = openChatWith("Bob")
        val texts = chat.list(R.id.recyclerView).texts()
        // Finds the row index of each message. A missing one gives -1, which fails the check below
        // because at[0] must lie in 0 until at[1].
        val at = listOf("first", "second", "third").map { word -> texts.indexOfFirst { it.contains(word) } }
        assertTrue(texts.toString(), at[0] in 0 until at[1] && at[1] < at[2])
        waitFor("read mark on the server") {
            // Opening the chat must mark it read on the server, so the signed-in user's unread
            // conversation count falls to 0.
            apiGet(ann, "conversations").asJsonObject["unread_conversations"].asInt == 0
        }
    }

    // The sender's side
    @Test
    fun aMessageSentRightAwayIsStoredOnceShownAndReachesTheRecipientLive() {
        val ann = person("Ann"); val bob = person("Bob")
        val conv = server.conversationOf(ann, bob)
        server.speak(bob, conv, "hi ann")
        // Bob's peer listens on ConversationChannel before Ann sends, so the live delivery can be
        // seen.
        val bobApp = Peer(bob, "ConversationChannel")
        signInAs(ann)

        val chat = openChatWith("Bob")
        chat.type(R.id.etMessageInput, "hello bob")
        chat.click(R.id.btnSendMessage)
        // The input is cleared as soon as Send is pressed, before any server reply.
        assertEquals("", chat.textOf(R.id.etMessageInput))
        // The stored list must hold the new message exactly once, after Bob's earlier one.
        waitFor("stored") { server.messageBodies(conv) == listOf("hi ann", "hello bob") }
        waitFor("shown in the sender's chat") { chat.list(R.id.recyclerView).texts().any { it.contains("hello bob") } }
        waitFor("delivered to Bob") { bobApp.received.any { it["message"]?.asString == "hello bob" } }
        // a later reconnect does not send it again
        chat.type(R.id.etMessageInput, "second")
        chat.click(R.id.btnSendMessage)
        waitFor("second stored") { server.messageBodies(conv).size == 3 }
        // A third send must add only itself; a repeated "hello bob" would break this exact list.
        assertEquals(listOf("hi ann", "hello bob", "second"), server.messageBodies(conv))
    }

    // A chat opened from a notification while its socket is still coming up
    @Test
    fun twoMessagesSentBeforeTheSocketIsUpBothReachTheServerInOrder() {
        val ann = person("Ann"); val bob = person("Bob")
        val conv = server.conversationOf(ann, bob)
        val messageId = server.speak(bob, conv, "are you there?")
        signInAs(ann)
        push("conversation_id" to "$conv", "message_id" to "$messageId", "user_id" to "$bob", "title" to "Bob", "body" to "are you there?")

        // While the test holds the server it answers nothing, so the socket cannot come up: Ann
        // answers twice meanwhile.
        synchronized(server) {
            // The tap opens main, which starts the chat a moment later; advance lets that start
            // happen before follow picks it up.
            tapNotification("are you there?")
            advance(150)
            val chat = follow() as ChatSingleActivity
            chat.type(R.id.etMessageInput, "yes")
            chat.click(R.id.btnSendMessage)
            chat.type(R.id.etMessageInput, "coming")
            chat.click(R.id.btnSendMessage)
        }
        // Once the lock on the server is released, both messages typed meanwhile must be stored,
        // in the order they were typed.
        waitFor("the last one stored") { server.messageBodies(conv).last() == "coming" }
        assertEquals(listOf("are you there?", "yes", "coming"), server.messageBodies(conv))
    }

    // The recipient's side
    @Test
    fun theRecipientSeesTypingAndNewMessagesLiveInTheListAndTheChat() {
        val ann = person("Ann"); val bob = person("Bob")
        val conv = server.conversationOf(ann, bob)
        server.speak(bob, conv, "hi ann")
        signInAs(ann)

        val (_, list) = openChatsTab()
        val rv = list.requireView().findViewById<RecyclerView>(R.id.recyclerViewChatsList)
        waitFor("conversation") { rv.rows().size == 1 }
        // Bob's typing is signalled again on every pass, until the row shows its typing view.
        waitFor("typing in the list") {
            server.typing(bob, conv)
            idle()
            rv.rows()[0].findViewById<View>(R.id.typingView).visibility == View.VISIBLE
        }
        server.speak(bob, conv, "news for you")
        waitFor("live in the list") { textIn(rv.rows()[0]).contains("Bob: news for you") }

        rv.rows()[0].performClick()
        val chat = leaveMain() as ChatSingleActivity
        waitFor("typing in the chat") {
            server.typing(bob, conv)
            idle()
            chat.view(R.id.typingView).visibility == View.VISIBLE
        }
        server.speak(bob, conv, "still there?")
        waitFor("live in the chat") { chat.list(R.id.recyclerView).texts().any { it.contains("still there?") } }
        // A message from Bob must hide the typing indicator.
        assertNotEquals(View.VISIBLE, chat.view(R.id.typingView).visibility)

        // and Ann's typing reaches Bob
        val bobApp = Peer(bob, "ConversationChannel")
        // Each pass types a different text, so every attempt changes the input; Bob must receive a
        // typing service message that carries Ann's id.
        waitFor("Bob sees Ann typing") {
            chat.type(R.id.etMessageInput, "a" + bobApp.received.size)
            idle()
            bobApp.received.any { it["user_id"]?.asInt == ann && it["service_message"]?.asJsonObject?.has("typing") == true }
        }
    }

    @Test
    fun aLongPressDeletesYourMessageOnBothSides() {
        val ann = person("Ann"); val bob = person("Bob")
        val conv = server.conversationOf(ann, bob)
        server.speak(ann, conv, "oops")
        server.speak(bob, conv, "what?")
        val bobApp = Peer(bob, "ConversationChannel")
        signInAs(ann)

        val chat = openChatWith("Bob")
        val rv = chat.list(R.id.recyclerView)
        // Remembers the latest dialog, so the next step can show that a long press on Bob's
        // message opens none.
        val before = ShadowDialog.getLatestDialog()
        rv.rows().first { textIn(it).contains("what?") }.performLongClick()
        idle()
        assertSame(before, ShadowDialog.getLatestDialog())   // not your message: nothing to delete
        rv.rows().first { textIn(it).contains("oops") }.performLongClick()
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Only Bob's message may remain on the server; Bob's socket must then receive a service
        // message with destroy.
        waitFor("deleted on the server") { server.messageBodies(conv) == listOf("what?") }
        waitFor("gone from Ann's chat") { rv.texts().none { it.contains("oops") } }
        waitFor("gone from Bob's side") {
            bobApp.received.any { it["service_message"]?.asJsonObject?.has("destroy") == true }
        }
    }

    @Test
    fun lastSeenShowsOnlineWhileTheOtherAppIsOpenAndATimeAfter() {
        val ann = person("Ann"); val bob = person("Bob")
        val conv = server.conversationOf(ann, bob)
        server.speak(bob, conv, "hi")
        signInAs(ann)

        val chat = openChatWith("Bob")
        // The server counts Ann as online while her app is in front.
        waitFor("Ann online while her app is in front") { server.isOnline(ann) }
        // Ann's chat socket is up once a message arrives live
        server.speak(bob, conv, "ping")
        waitFor("socket up") { chat.list(R.id.recyclerView).texts().any { it.contains("ping") } }

        val bobApp = Peer(bob, "OnlineUsersChannel")
        // The subscription makes Bob show as online in Ann's chat; closing it must replace
        // "online" with a last-seen time.
        bobApp.subscriptions[0].perform("subscribe")
        waitFor("Bob online") { chat.textOf(R.id.tvLastSeen) == "online" }
        bobApp.close()
        waitFor("Bob's last seen time") { chat.textOf(R.id.tvLastSeen).let { it.isNotEmpty() && it != "online" } }
    }

    @Test
    fun aDonationOrEventCardOpensThatEvent() {
        val ann = person("Ann"); val bob = person("Bob")
        val annEvent = server.createEvent(ann, "Birthday", "my party", "Bike", 100.0)
        val bobEvent = server.createEvent(bob, "Wedding", "our day", "Lamp", 50.0)
        // A donation from Bob to Ann's first gift and Bob sharing his own event with Ann put two
        // cards into the chat. The donation card is found by the gift name, Bike, and the share
        // card by the event title, Wedding.
        server.donate(bob, server.giftIds(annEvent)[0], 10.0, "for your bike")
        call(bob, Request.Builder().url("${server.url()}/api/v1/events/$bobEvent/share").post(
            RequestBody.create(MediaType.parse("application/json"), """{"message":{"recipient_id":$ann,"body":""}}""")))
        signInAs(ann)

        val chat = openChatWith("Bob")
        val rv = chat.list(R.id.recyclerView)
        waitFor("two cards") { rv.texts().any { it.contains("Wedding") } && rv.texts().any { it.contains("Bike") } }

        rv.rows().first { textIn(it).contains("Bike") }.performClick()
        waitFor("donated event opens") { shadowOf(app).peekNextStartedActivity() != null }
        val donated = shadowOf(app).nextStartedActivity
        assertEquals(EventDetailActivity::class.java.name, donated.component!!.className)
        // The default of -1 fails the check if event_id is missing.
        assertEquals(annEvent, donated.getIntExtra("event_id", -1))

        rv.rows().first { textIn(it).contains("Wedding") }.performClick()
        waitFor("shared event opens") { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(bobEvent, shadowOf(app).nextStartedActivity.getIntExtra("event_id", -1))
    }

    private fun push(vararg data: Pair<String, String>) {
        // Builds a fresh service for each push and hands the data pairs to onMessageReceived as
        // the message's data map.
        val service = Robolectric.buildService(FCMService::class.java).create().get()
        service.onMessageReceived(RemoteMessage(mapOf(*data)))
        idle()
    }

    private fun notifications() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications

    private fun notificationTexts() = notifications().map { it.extras.getCharSequence(Notification.EXTRA_TEXT).toString() }

    /** Starts the screen a tap on the notification showing [text] would open. */
    private fun tapNotification(text: String): MainActivity {
        val notification = notifications().single { it.extras.getCharSequence(Notification.EXTRA_TEXT) == text }
        // The intent saved in the notification's pending intent is the one a tap would fire;
        // starting main with it plays the tap.
        val intent = shadowOf(notification.contentIntent).savedIntent
        return start(MainActivity::class.java, intent)
    }

    @Test
    fun pushesShowNotificationsThatOpenTheirScreenAndUpdateCounters() {
        val ann = person("Ann"); val bob = person("Bob")
        val conv = server.conversationOf(ann, bob)
        val messageId = server.speak(bob, conv, "are you coming?")
        val event = server.createEvent(ann, "Party", "fun", "Cake", 20.0)
        signInAs(ann)

        val open = start(MainActivity::class.java)
        val tabs = open.findViewById<BottomNavigationView>(R.id.bottomNavigation)
        // The chats badge first shows the server's count of one unread conversation.
        waitFor("counter from the server") { tabs.getBadge(MainActivity.TAB_CHATS)?.number == 1 }
        push("conversation_id" to "$conv", "message_id" to "$messageId", "user_id" to "$bob",
            "title" to "Bob", "body" to "are you coming?", "unread_conversations" to "2")
        // A push's unread_conversations value replaces the badge count, here with 2.
        waitFor("chat counter from the push") { tabs.getBadge(MainActivity.TAB_CHATS)?.number == 2 }
        val pushedMain = tapNotification("are you coming?")
        advance(150)
        val chat = follow() as ChatSingleActivity
        cover(pushedMain)
        waitFor("pushed chat", { chat.list(R.id.recyclerView).describe() + chat.list(R.id.recyclerView).texts() }) { chat.list(R.id.recyclerView).texts().any { it.contains("are you coming?") } }
        // Reading the chat must cancel the notification of its message.
        waitFor("its notification closed once read") { "are you coming?" !in notificationTexts() }
        // a push for a message the socket already showed adds no second row and leaves no notification
        val later = server.speak(bob, conv, "on my way")
        waitFor("live in the chat") { chat.list(R.id.recyclerView).texts().any { it.contains("on my way") } }
        push("conversation_id" to "$conv", "message_id" to "$later", "user_id" to "$bob", "title" to "Bob", "body" to "on my way")
        // The message already shown live must not get a second row from its push, and no
        // notification may be left for it.
        assertEquals(1, chat.list(R.id.recyclerView).texts().count { it.contains("on my way") })
        assertTrue(notificationTexts().isEmpty())

        push("friend_request_id" to "7", "title" to "Bob", "body" to "wants to be friends")
        val pushedTabs = pushedMain.findViewById<BottomNavigationView>(R.id.bottomNavigation)
        // Either main instance may carry the friends badge, so both are checked.
        waitFor("friends counter from the push") { listOf(tabs, pushedTabs).any { it.getBadge(MainActivity.TAB_FRIENDS)?.number == 1 } }
        val friendsMain = tapNotification("wants to be friends")
        advance(100)
        // Tapping a friend-request notification opens main with the friends fragment.
        assertTrue(friendsMain.supportFragmentManager.fragments.toString(), friendsMain.supportFragmentManager.fragments.any { it is FriendsFragment })

        push("event_id" to "$event", "title" to "Bob", "body" to "liked your event")
        tapNotification("liked your event")
        // An event push opens that event's detail screen.
        waitFor("event opens") { shadowOf(app).peekNextStartedActivity()?.component?.className == EventDetailActivity::class.java.name }
    }

    @Test
    fun aNewPushTokenUpdatesTheDevice() {
        val ann = person("Ann")
        // Registers a device with the push token "old" directly through the API and keeps its id.
        val device = call(ann, Request.Builder().url("${server.url()}/api/v1/devices").post(RequestBody.create(
            MediaType.parse("application/json"), """{"device":{"udid":"udid-$ann","name":"phone","platform":"android","push_token":"old"}}""")))
            .asJsonObject["device"].asJsonObject["id"].asInt
        signInAs(ann)
        // Prefs then point at that device, so the new token must update it rather than create
        // another.
        prefs().putObject("device_id", device, Int::class.java)
        prefs().putObject("device_udid", "udid-$ann", String::class.java)

        Robolectric.buildService(FCMService::class.java).create().get().onNewToken("token-$ann")
        // Exactly one push token must remain, and it must be the new one.
        waitFor("device updated") { server.pushTokens(ann) == listOf("token-$ann") }
    }
}
