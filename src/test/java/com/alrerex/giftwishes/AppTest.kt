package com.alrerex.giftwishes

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alrerex.giftwishes.data.network.InternetAvailableLiveData
import com.alrerex.giftwishes.ui.chat.SocketHelper
import org.junit.After
import org.junit.Before
import stubs.host.Host
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import stubs.server.AppServer
import com.alrerex.giftwishes.data.entity.User
import com.alrerex.giftwishes.data.preference.PreferenceManager
import com.alrerex.giftwishes.utils.UserUtils
import com.google.gson.Gson
import java.time.Duration

/**
 * Runs the real app under Robolectric against the server replacement, as a person would: start
 * screens, type, click, wait for the answers, read what shows.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    companion object {
        /** One server for the whole run; the app's hosts point at it before any screen starts. */
        val server: AppServer = AppServer().seedDefaults().start().also {
            System.setProperty("giftwishes.server", it.url())
        }
    }

    private val controllers = mutableListOf<ActivityController<*>>()

    val app: App get() = RuntimeEnvironment.getApplication() as App

    @Before
    fun startProviders() {
        // Another sandbox (other @Config or graphics mode) has a server of its own: use this one's.
        System.setProperty("giftwishes.server", server.url())
        Host.startProviders(app)
        Host.goOnline(app)
    }

    @After
    fun closeScreens() {
        controllers.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        advance(1000) // the process goes to the background, as when a person leaves the app
        // The app's process ends with the test: its sockets close and it stops following the
        // process lifecycle, which Robolectric keeps for the next test's App.
        SocketHelper.disconnect()
        SocketHelper.disconnectOnlineUsers()
        ProcessLifecycleOwner.get().lifecycle.removeObserver(app)
    }

    /** Starts [cls] (or the activity [intent] names) and brings it to the resumed state. */
    fun <A : Activity> start(cls: Class<A>, intent: Intent? = null): A {
        val controller = Robolectric.buildActivity(cls, intent ?: Intent(app, cls)).setup()
        controllers += controller
        idle()
        return controller.get()
    }

    /** Follows the next activity the app started, as the host would. */
    @Suppress("UNCHECKED_CAST")
    fun follow(): Activity {
        val intent = shadowOf(app).nextStartedActivity ?: error("no activity was started")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        return start(cls, intent)
    }

    /** [activity] goes to the background, as when a screen it started covers it. */
    fun cover(activity: Activity) {
        controllers.single { it.get() === activity }.pause().stop()
    }

    /** Runs what is due on the main thread. */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Lets [millis] of main-thread time pass (delayed posts, timers). */
    fun advance(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** Waits, running main-thread work, until [condition] holds (network answers arrive on other threads). */
    fun waitUntil(what: String = "condition", timeoutMs: Long = 10_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            idle()
            if (condition()) return
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(20)
        }
    }

    fun Activity.view(id: Int): View = findViewById<View>(id) ?: error("no view ${resources.getResourceEntryName(id)}")

    fun Activity.type(id: Int, text: String) = (view(id) as EditText).setText(text)

    fun Activity.click(id: Int) {
        view(id).performClick()
        idle()
    }

    fun Activity.textOf(id: Int): String = (view(id) as TextView).text.toString()

    /** The text of the last toast, or null. */
    fun lastToast(): String? = ShadowToast.getTextOfLatestToast()

    /** Signs [userId] in directly, as an earlier sign-in on this phone would have left the app. */
    fun signInAs(userId: Int) {
        val json = server.userJson(userId, userId)
        json.addProperty("authentication_token", server.tokenFor(userId))
        UserUtils.saveUser(prefs(), Gson().fromJson(json, User::class.java))
    }

    fun prefs() = PreferenceManager(app, Gson())

    /** Pulls to refresh as the finger would: the layout's listener runs. */
    fun SwipeRefreshLayout.pull() {
        val f = SwipeRefreshLayout::class.java.getDeclaredField("mListener")
        f.isAccessible = true
        isRefreshing = true
        (f.get(this) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        idle()
    }

    /** The system's network callback, as the app registered it. */
    fun networkCallback(): ConnectivityManager.NetworkCallback =
        InternetAvailableLiveData::class.java.getDeclaredField("callback").apply { isAccessible = true }
            .get(InternetAvailableLiveData) as ConnectivityManager.NetworkCallback
}
