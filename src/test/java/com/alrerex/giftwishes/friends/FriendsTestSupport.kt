package com.alrerex.giftwishes.friends

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alrerex.giftwishes.AppTest
import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.ui.chat.SocketHelper
import com.alrerex.giftwishes.ui.main.MainActivity
import com.alrerex.giftwishes.ui.main.friends.FriendsFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonParser
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import stubs.server.AppServer
import org.junit.Before
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.util.concurrent.atomic.AtomicInteger

/** Shared steps of the friends tests: an online phone, people, the friends tab, rows on screen. */
abstract class FriendsTestSupport : AppTest() {

    companion object {
        private val seq = AtomicInteger()
    }

    @After
    fun closeSockets() {
        // The app's sockets are process-wide: drop them as the app does when it goes to the background.
        SocketHelper.disconnect()
        SocketHelper.disconnectOnlineUsers()
    }

    /** A new person on the server named "[first] [last]"; returns the id. */
    fun person(first: String, last: String): Int =
        server.createUser(first, last, "t10${first.lowercase()}${seq.incrementAndGet()}", "secret1")

    /** The names in the server's answer to GET /api/v1/[path] for [userId], a list of {"id", "user"} under [key]. */
    fun namesOnServer(userId: Int, path: String, key: String): List<String> {
        val request = Request.Builder().url("${server.url()}/api/v1/$path").header("Authorization", server.tokenFor(userId)).build()
        OkHttpClient().newCall(request).execute().use {
            return JsonParser.parseString(it.body()!!.string()).asJsonObject.getAsJsonArray(key).map { item ->
                val user = item.asJsonObject.getAsJsonObject("user")
                user.get("first_name").asString + " " + user.get("last_name").asString
            }
        }
    }

    /** Sends [method] /api/v1/[path] as [userId]. */
    fun callAs(userId: Int, method: String, path: String) {
        val request = Request.Builder().url("${server.url()}/api/v1/$path").header("Authorization", server.tokenFor(userId))
            .method(method, null).build()
        OkHttpClient().newCall(request).execute().close()
    }

    /** [userId]'s app sockets that the server replacement has subscribed to [channel]. */
    @Suppress("UNCHECKED_CAST")
    fun sockets(userId: Int, channel: String): List<Any> {
        val cables = AppServer::class.java.getDeclaredField("cables").apply { isAccessible = true }.get(server) as List<Any>
        return cables.filter { cable ->
            val id = cable.javaClass.getDeclaredField("userId").apply { isAccessible = true }.get(cable)
            val subs = cable.javaClass.getDeclaredField("subs").apply { isAccessible = true }.get(cable) as Map<String, *>
            id == userId && subs.containsKey(channel)
        }
    }

    /** The app's current chat socket client. */
    fun chatSocket(): Any? = SocketHelper::class.java.getDeclaredField("consumer").apply { isAccessible = true }.get(SocketHelper)

    /** Onboarding pages of these tabs were shown on this phone before. */
    fun onboardingsSeen(vararg tabs: String) = tabs.forEach { prefs().putObject("onboarding_tab_$it", true, Boolean::class.java) }

    lateinit var main: MainActivity

    /** Opens Main (or uses [opened]) and taps the friends tab. */
    fun openFriendsTab(opened: MainActivity? = null): FriendsFragment {
        main = opened ?: start(MainActivity::class.java)
        main.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = MainActivity.TAB_FRIENDS
        idle()
        return main.supportFragmentManager.findFragmentById(R.id.container) as FriendsFragment
    }

    fun FriendsFragment.list(id: Int): RecyclerView = requireView().findViewById(id)

    /** Lays the list out as the screen would and gives its rows top to bottom. */
    fun rows(list: RecyclerView): List<View> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).map { list.getChildAt(it) }.sortedBy { it.top }
    }

    /** The names the list shows, top to bottom. */
    fun names(list: RecyclerView): List<String> = rows(list).map { it.findViewById<TextView>(R.id.name).text.toString() }

    fun row(list: RecyclerView, name: String): View = rows(list).first { it.findViewById<TextView>(R.id.name).text.toString() == name }

    fun shows(list: RecyclerView, name: String) = list.isShown && names(list).contains(name)
}
