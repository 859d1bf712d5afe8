package com.alrerex.giftwishes.chat

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alrerex.giftwishes.AppTest
import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.ui.chat.ChatsListFragment
import com.alrerex.giftwishes.ui.chat.SocketHelper
import com.alrerex.giftwishes.ui.main.MainActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.hosopy.actioncable.ActionCable
import com.hosopy.actioncable.Channel
import com.hosopy.actioncable.Consumer
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import com.alrerex.giftwishes.App
import org.junit.Before
import org.junit.Rule
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import java.net.URI
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger

/** Shared steps of the chat tests: people, the second person's socket, reading rows off the screen. */
abstract class ChatTestSupport : AppTest() {

    companion object {
        private val seq = AtomicInteger()
    }

    private val peers = mutableListOf<Peer>()

    /** A new person on the server; returns the id. */
    fun person(first: String): Int {
        val n = seq.incrementAndGet()
        return server.createUser(first, "Chat$n", "${first.lowercase()}$n", "secret1")
    }

    /** The other person's app: a second ActionCable socket signed in as [userId]. */
    inner class Peer(userId: Int, vararg channels: String) {
        val received = CopyOnWriteArrayList<JsonObject>()
        private val consumer: Consumer = ActionCable.createConsumer(
            URI(server.url().replaceFirst("http", "ws") + "/cable?" + server.tokenFor(userId)), Consumer.Options()
        )
        val subscriptions = channels.map { name ->
            consumer.subscriptions.create(Channel(name)).onReceived { received += it.asJsonObject }
        }

        init {
            consumer.connect()
            peers += this
        }

        fun close() = consumer.disconnect()
    }

    /**
     * The typing dots pulse forever; with frames run on every idle (and the clock moved for each)
     * such an endless animation never lets the main looper go idle. Frames run when time is advanced.
     */
    @Before
    fun framesOnlyWhenTimeAdvances() = ShadowChoreographer.setPaused(true)

    /**
     * A phone's process has one App; Robolectric makes a new App per test but keeps the one
     * process lifecycle, so earlier tests' Apps would still be told of foreground and background
     * (and connect the online socket with their own user). Only this test's App stays an observer.
     */
    @Before
    fun oneAppPerProcess() {
        val registry = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        val map = LifecycleRegistry::class.java.getDeclaredField("mObserverMap").apply { isAccessible = true }.get(registry) as Iterable<*>
        map.map { (it as Map.Entry<*, *>).key }.filter { it is App && it !== app }.forEach { registry.removeObserver(it as LifecycleObserver) }
    }

    /** After each test the app goes to the background (its screens closed), as when a person leaves it. */
    @get:Rule
    val toBackground = object : ExternalResource() {
        override fun after() = advance(1000)
    }

    private var mainController: ActivityController<MainActivity>? = null

    @After
    fun closeSockets() {
        mainController?.let { c -> runCatching { c.pause().stop().destroy() } }
        peers.forEach { it.close() }
        // The app's sockets are process-wide objects: drop them as the app does when it goes to the background.
        SocketHelper.disconnect()
        SocketHelper.disconnectOnlineUsers()
    }

    /** The server's answer to [path] (under /api/v1) for [userId]. */
    fun apiGet(userId: Int, path: String): JsonElement = call(userId, Request.Builder().url("${server.url()}/api/v1/$path"))

    fun call(userId: Int, builder: Request.Builder): JsonElement {
        val request = builder.header("Authorization", server.tokenFor(userId)).build()
        OkHttpClient().newCall(request).execute().use { return JsonParser.parseString(it.body()!!.string().ifEmpty { "{}" }) }
    }

    /** Opens Main and its chats tab, as a person taps it. */
    fun openChatsTab(): Pair<MainActivity, ChatsListFragment> {
        val controller = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup()
        mainController = controller
        idle()
        val main = controller.get()
        main.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = MainActivity.TAB_CHATS
        advance(100)
        val fragment = main.supportFragmentManager.fragments.filterIsInstance<ChatsListFragment>().single()
        return main to fragment
    }

    /** Waits as [waitUntil] does, letting screen frames run as time passes. */
    fun waitFor(what: String, state: () -> String = { "" }, condition: () -> Boolean) = try {
        waitUntil(what) { advance(16); condition() }
    } catch (e: AssertionError) {
        throw AssertionError("${e.message} ${state()}")
    }

    /** Follows the screen Main started; Main goes to the background as the host would. */
    fun leaveMain(): Activity {
        mainController!!.pause().stop()
        return follow()
    }

    /** The rows of the list top to bottom, as laid out on the screen. */
    fun RecyclerView.rows(): List<View> {
        advance(16)
        return (0 until childCount).map { getChildAt(it) }.sortedBy { it.top }
    }

    fun RecyclerView.describe() = "items=${adapter?.itemCount} children=$childCount attached=$isAttachedToWindow size=${width}x$height"

    /** Every visible text inside [view], joined. */
    fun textIn(view: View): String = when {
        view.visibility != View.VISIBLE -> ""
        view is TextView -> view.text.toString()
        view is ViewGroup -> (0 until view.childCount).joinToString(" ") { textIn(view.getChildAt(it)) }.trim()
        else -> ""
    }

    fun Activity.list(id: Int) = findViewById<RecyclerView>(id)
}
