package com.alrerex.giftwishes.events

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import org.junit.Before
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.alrerex.giftwishes.AppTest
import com.alrerex.giftwishes.data.entity.User
import com.alrerex.giftwishes.utils.UserUtils
import com.google.gson.Gson
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import java.util.concurrent.atomic.AtomicInteger

/** What the events tests share: people, lists, dialogs. */
abstract class EventsAppTest : AppTest() {

    companion object {
        private val seq = AtomicInteger()
    }

    /** A new account with a unique username; returns its id. */
    fun person(first: String, last: String = "Lee"): Int {
        val n = seq.incrementAndGet()
        return server.createUser(first, last, "${first.lowercase()}$n${System.nanoTime() % 100000}", "secret1")
    }

    /** Signs in a stored user whose token the server does not know. */
    fun signInWithStaleToken(userId: Int) {
        val json = server.userJson(userId, userId)
        json.addProperty("authentication_token", "stale-token")
        UserUtils.saveUser(prefs(), Gson().fromJson(json, User::class.java))
    }

    /** Calls the server as [userId]'s own phone would (for what another person does meanwhile). */
    fun api(userId: Int, method: String, path: String, json: String? = null): JsonObject {
        val body = json?.let { RequestBody.create(MediaType.parse("application/json"), it) }
        val request = Request.Builder().url(server.url() + "/api/v1/" + path)
            .header("Authorization", server.tokenFor(userId)).method(method, body).build()
        OkHttpClient().newCall(request).execute().use {
            val text = it.body()?.string().orEmpty()
            check(it.isSuccessful) { "$method $path: ${it.code()} $text" }
            return if (text.isBlank()) JsonObject() else JsonParser().parse(text).asJsonObject
        }
    }

    /** [userId] comments on an event (a reply when [parentId] is given); returns the comment id. */
    fun comment(userId: Int, eventId: Int, text: String, parentId: Int? = null): Int {
        val parent = parentId?.let { ",\"parent_id\":$it" } ?: ""
        val answer = api(userId, "POST", "events/$eventId/comments", "{\"comment\":{\"text_content\":\"$text\"$parent}}")
        return (answer.getAsJsonObject("comment") ?: answer).get("id").asInt
    }

    /** Top-level comments of an event with their replies, as the server holds them. */
    fun comments(viewer: Int, eventId: Int) = api(viewer, "GET", "events/$eventId/comments?per_page=100").getAsJsonArray("comments").map { it.asJsonObject }

    fun offline() {
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(cm).setActiveNetworkInfo(null)
    }

    /** A fragment of [cls] anywhere under the activity's fragment managers. */
    fun <F : Fragment> FragmentActivity.fragment(cls: Class<F>): F? = find(supportFragmentManager, cls)

    @Suppress("UNCHECKED_CAST")
    private fun <F : Fragment> find(fm: FragmentManager, cls: Class<F>): F? {
        for (f in fm.fragments) {
            if (cls.isInstance(f)) return f as F
            find(f.childFragmentManager, cls)?.let { return it }
        }
        return null
    }

    /** Lays the list out tall enough for every row and returns the rows' views in adapter order. */
    fun rows(list: RecyclerView): List<View> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        idle()
        val count = list.adapter?.itemCount ?: 0
        return (0 until count).mapNotNull { list.findViewHolderForAdapterPosition(it)?.itemView }
    }

    fun View.find(id: Int): View = findViewById<View>(id) ?: error("no view ${resources.getResourceEntryName(id)}")

    fun View.text(id: Int): String = (find(id) as android.widget.TextView).text.toString()

    /** Taps a view; taps on the same view within 500 ms are throttled by the app, so time moves on. */
    fun View.tap() {
        performClick()
        idle()
        advance(600)
    }

    /** The dialog fragment of [cls] shown by the activity (or its fragments), once its view is up. */
    fun <D : DialogFragment> FragmentActivity.dialog(cls: Class<D>): D {
        waitUntil("${cls.simpleName} shown") { fragment(cls)?.view != null }
        return fragment(cls)!!
    }

    /** Presses the positive button of the last alert (the confirmation the app asked for). */
    fun confirm() {
        val d = ShadowDialog.getLatestDialog() as AlertDialog
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
    }

    fun ViewGroup.allTexts(): List<String> = (0 until childCount).flatMap {
        when (val c = getChildAt(it)) {
            is ViewGroup -> c.allTexts()
            is android.widget.TextView -> listOf(c.text.toString())
            else -> emptyList()
        }
    }
}
