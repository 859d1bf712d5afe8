package com.alrerex.giftwishes.money

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alrerex.giftwishes.AppTest
import com.alrerex.giftwishes.data.entity.Event
import androidx.appcompat.app.AlertDialog
import com.alrerex.giftwishes.ui.myEventDetail.EventDetailActivity
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.robolectric.shadows.ShadowDialog
import com.google.gson.Gson
import org.robolectric.Shadows.shadowOf

/** Helpers shared by the money tests (gifts, shops, address, donations, wallet). */
abstract class MoneyHarness : AppTest() {

    /** The alert dialog showing last (progress dialogs are plain Dialogs). */
    fun latestAlert(): AlertDialog? = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull { it.isShowing }

    /** Every text shown under [root], depth first. */
    fun texts(root: View): List<String> = when (root) {
        is TextView -> listOf(root.text.toString())
        is ViewGroup -> (0 until root.childCount).flatMap { texts(root.getChildAt(it)) }
        else -> emptyList()
    }

    fun Activity.shows(text: String): Boolean = texts(window.decorView).any { it.contains(text) }

    fun event(eventId: Int, viewerId: Int): Event = Gson().fromJson(server.eventJson(eventId, viewerId), Event::class.java)

    /** The event's detail, as the list opens it. */
    fun openDetail(eventId: Int, viewerId: Int, friendProfile: Boolean): EventDetailActivity {
        val e = event(eventId, viewerId)
        val intent = Intent(app, EventDetailActivity::class.java)
            .putExtra("event", e).putExtra("friendProfile", friendProfile).putExtra("user", e.user)
        return start(EventDetailActivity::class.java, intent)
    }

    /** Hands [child]'s result back to [parent] as the host does when [child] finishes. */
    fun returnResult(parent: Activity, child: Activity) {
        assert(child.isFinishing) { "${child.javaClass.simpleName} did not finish" }
        val shadow = shadowOf(child)
        shadowOf(parent).receiveResult(child.intent, shadow.resultCode, shadow.resultIntent)
        idle()
    }

    /** Puts [amount] on [userId]'s wallet as an earlier refill by card would have (POST /wallets/refill). */
    fun refill(userId: Int, amount: Double) {
        val body = "{\"wallet\": {\"nonce\": \"seed-${java.util.UUID.randomUUID()}\", \"amount\": $amount}}"
        val request = okhttp3.Request.Builder().url(server.url() + "/api/v1/wallets/refill")
            .header("Authorization", server.tokenFor(userId))
            .post(okhttp3.RequestBody.create(okhttp3.MediaType.get("application/json"), body)).build()
        okhttp3.OkHttpClient().newCall(request).execute().use { check(it.isSuccessful) { "refill: ${it.code()}" } }
    }

    /** GET [path] under /api/v1 as [userId] sees it. */
    fun apiGet(userId: Int, path: String): JsonObject {
        val request = okhttp3.Request.Builder().url(server.url() + "/api/v1/" + path)
            .header("Authorization", server.tokenFor(userId)).build()
        return okhttp3.OkHttpClient().newCall(request).execute().use { JsonParser.parseString(it.body()!!.string()).asJsonObject }
    }
}
