/*
 * Walks the donation flow from a friend's event detail through DonateActivity against the test
 * server. It covers choosing a preset or typed amount, the one-time email prompt, the
 * payment-method dialog, and the results seen on the server and back on the detail.
 * donateFromDetail returns both activities so a test can hand the donate result back with
 * returnResult. The last test cuts the network through JVM proxy properties and a connection-pool
 * eviction, then feeds a captured card charge to the payment listener. It checks that the charge's
 * nonce is kept locally and sent once the network callback reports the connection back.
 */
package com.alrerex.giftwishes.money

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.events.DonatedGiftEvent
import com.alrerex.giftwishes.ui.donate.DonateActivity
import com.alrerex.giftwishes.ui.myEventDetail.EventDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import com.alrerex.giftwishes.App
import android.net.ConnectivityManager
import com.alrerex.giftwishes.tap.TapPaymentController
import com.alrerex.giftwishes.tap.TapSessionListener
import company.tap.gosellapi.internal.api.models.Charge
import io.reactivex.schedulers.Schedulers
import java.math.BigDecimal
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu

class DonateTest : MoneyHarness() {

    private fun DonateActivity.chooseAmount(itemId: Int) {
        // The amount button opens a popup menu, and performIdentifierAction selects the given item
        // as a tap would.
        click(R.id.btnEnterAmount)
        ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(itemId, 0)
        idle()
    }

    /** The payment-method dialog's row [position] (0: balance, 1: card). */
    private fun chooseMethod(position: Int) {
        latestAlert()!!.listView.performItemClick(null, position, position.toLong())
        idle()
    }

    /** Opens the friend's event and taps Donate on its first gift. */
    private fun donateFromDetail(eventId: Int, me: Int): Pair<Activity, DonateActivity> {
        val detail = openDetail(eventId, me, friendProfile = true)
        val list = detail.findViewById<RecyclerView>(R.id.recyclerViewGifts)
        // The gift row exists only after the list has loaded and been laid out, so the holder at
        // position 0 is waited for before tapping.
        waitUntil("the gift row") { list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.view.View>(R.id.btnDonate).performClick()
        idle()
        // follow() gives the activity the tap started, cast to DonateActivity.
        return detail to follow() as DonateActivity
    }

    @Test
    fun donatesFromTheWalletAskingTheMissingEmailOnceAndTheDetailShowsTheTotal() {
        val owner = server.createUser("Ann", "Lee", "donann", "secret1")
        val me = server.createUser("Bob", "Ray", "donbob", "secret1")
        val eventId = server.createEvent(owner, "Birthday", "", "Bike", 100.0)
        val giftId = server.giftIds(eventId)[0]
        refill(me, 40.0)
        signInAs(me)
        // The stored email is blanked so that the first donation asks for one.
        prefs().putObject("user_email", "", String::class.java)
        val (detail, donate) = donateFromDetail(eventId, me)
        val donated = mutableListOf<DonatedGiftEvent>()
        (detail as EventDetailActivity).rxEventBus.filteredObservable(DonatedGiftEvent::class.java).subscribe { donated += it }
        donate.click(R.id.btnDonate)
        // Without an amount chosen, Donate only shows a toast.
        assertEquals(donate.getString(R.string.donation_amount_empty), lastToast())

        donate.chooseAmount(R.id.amount_25)
        donate.type(R.id.etMessage, "Happy birthday")
        donate.click(R.id.btnDonate)
        val emailDialog = ShadowDialog.getLatestDialog()
        emailDialog.findViewById<EditText>(R.id.editText).setText("bob@mail.example")
        emailDialog.findViewById<android.view.View>(R.id.btnOk).performClick()
        waitUntil("the method choice") { latestAlert()?.listView != null }
        // By the time the method choice appears, the typed email is already saved on the server.
        assertEquals("bob@mail.example", server.userJson(me, me)["email"].asString)
        // The wallet row is expected to show the refilled balance of 40.00.
        assert(texts(latestAlert()!!.listView).any { it.contains("40.00") }) { texts(latestAlert()!!.listView).toString() }
        chooseMethod(0)
        waitUntil("the donation is sent") { donate.isFinishing }
        // 40 refilled minus 25 donated leaves 15.
        assertEquals(15.0, server.balance(me), 0.001)
        assertEquals(listOf(25.0), server.eventJson(eventId, me).getAsJsonArray("gifts")[0].asJsonObject
            .getAsJsonArray("donations").map { it.asJsonObject["amount"].asDouble })

        returnResult(detail, donate)
        // After the result is returned, the detail shows 25 of the 100 price.
        assert(detail.shows("$25 / $100"))
        assertEquals(giftId, donated.single().gift.id)

        // The email is now known: the next donation goes straight to the method choice.
        val (_, again) = donateFromDetail(eventId, me)
        // The remaining amount is 100 - 25 = 75, which the amount button then shows as "$75".
        again.chooseAmount(R.id.amount_remaining_amount)
        assertEquals("$75", again.textOf(R.id.btnEnterAmount))
        again.click(R.id.btnDonate)
        waitUntil("the method choice") { latestAlert()?.listView != null }
        chooseMethod(0)
        // The wallet holds only 15, less than 75, so paying from it shows donate_amount_less with
        // 75 and DonateActivity stays open.
        assertEquals(donate.getString(R.string.donate_amount_less, 75.0), lastToast())
        assertFalse(again.isFinishing)
    }

    @Test
    fun ownAmountMustBeWithinBoundsAndACardPaymentAnswersUnpaid() {
        val owner = server.createUser("Cid", "Moe", "doncid", "secret1")
        val me = server.createUser("Dan", "Poe", "dondan", "secret1")
        val eventId = server.createEvent(owner, "Wedding", "", "Vase", 60.0)
        signInAs(me)
        val (_, donate) = donateFromDetail(eventId, me)
        donate.chooseAmount(R.id.amount_enter_your)
        val amountDialog = ShadowDialog.getLatestDialog()
        val field = amountDialog.findViewById<EditText>(R.id.editText)
        field.setText("5")
        amountDialog.findViewById<android.view.View>(R.id.btnOk).performClick(); idle()
        // An amount of 5 keeps the dialog open, and so does 90, which is above the 60 price. 20 is
        // accepted and shown on the amount button.
        assert(amountDialog.isShowing)
        field.setText("90")
        amountDialog.findViewById<android.view.View>(R.id.btnOk).performClick(); idle()
        assert(amountDialog.isShowing)
        field.setText("20")
        amountDialog.findViewById<android.view.View>(R.id.btnOk).performClick(); idle()
        assertEquals("$20", donate.textOf(R.id.btnEnterAmount))

        donate.click(R.id.btnDonate)
        waitUntil("the method choice") { latestAlert()?.listView != null }
        chooseMethod(1)
        // Under test a card payment answers "Payment failed", DonateActivity stays open, and no
        // donation is recorded.
        waitUntil("the card payment answers") { lastToast() == "Payment failed" }
        assertFalse(donate.isFinishing)
        assert(server.eventJson(eventId, me).getAsJsonArray("gifts")[0].asJsonObject.getAsJsonArray("donations").size() == 0)
    }

    @Test
    fun donationsInCentsThatTogetherReachThePriceMarkTheGiftPending() {
        val owner = server.createUser("Ivy", "Orr", "donivy", "secret1")
        val friend = server.createUser("Jay", "Pry", "donjay", "secret1")
        val me = server.createUser("Kay", "Rae", "donkay", "secret1")
        val eventId = server.createEvent(owner, "Graduation", "", "Pen", 50.0)
        // The two earlier donations make 11.11 + 28.02 = 39.13, leaving 10.87 of the 50 price.
        server.donate(friend, server.giftIds(eventId)[0], 11.11, "first")
        server.donate(friend, server.giftIds(eventId)[0], 28.02, "second")
        refill(me, 20.0)
        signInAs(me)
        val (detail, donate) = donateFromDetail(eventId, me)
        donate.chooseAmount(R.id.amount_enter_your)
        val amountDialog = ShadowDialog.getLatestDialog()
        amountDialog.findViewById<EditText>(R.id.editText).setText("10.87")
        amountDialog.findViewById<android.view.View>(R.id.btnOk).performClick(); idle()
        donate.click(R.id.btnDonate)
        waitUntil("the method choice") { latestAlert()?.listView != null }
        chooseMethod(0)
        waitUntil("the donation is sent") { donate.isFinishing }

        returnResult(detail, donate)
        val row = detail.findViewById<RecyclerView>(R.id.recyclerViewGifts).findViewHolderForAdapterPosition(0)!!.itemView
        // With 39.13 + 10.87 = 50.00, the donations reach the price, and the row's button reads
        // pending.
        assertEquals(detail.getString(R.string.pending), row.findViewById<TextView>(R.id.btnDonate).text.toString())
    }

    @Test
    fun aDonationThatCouldNotBeSentIsKeptAndSentWhenTheConnectionComesBack() {
        val owner = server.createUser("Eve", "Fox", "donevef", "secret1")
        val me = server.createUser("Gus", "Hay", "dongus", "secret1")
        val eventId = server.createEvent(owner, "Housewarming", "", "Lamp", 80.0)
        signInAs(me)
        val (_, donate) = donateFromDetail(eventId, me)
        donate.chooseAmount(R.id.amount_25)
        donate.click(R.id.btnDonate)
        waitUntil("the method choice") { latestAlert()?.listView != null }
        // Reads total_fund of the event's first gift from the server.
        fun funds() = server.eventJson(eventId, me).getAsJsonArray("gifts")[0].asJsonObject["total_fund"].asDouble

        // The finally block restores the link even if an assertion fails, so tests that run later
        // in the same JVM are not left behind the dead proxy.
        try {
            linkDown()
            chooseMethod(1)
            waitUntil("the card payment answers") { lastToast() == "Payment failed" }
            // The card is charged after all (supplied by this test through the screen's listener),
            // but the donation can't reach the server.
            val listener = TapPaymentController::class.java.getDeclaredField("listener").apply { isAccessible = true }
                .get(TapPaymentController) as TapSessionListener
            listener.paymentSucceed(Charge("chg_offline_1", "CAPTURED", BigDecimal(25)))
            waitUntil("the failure shows") { lastToast() != "Payment failed" }
            assertFalse(donate.isFinishing)
            // The charge id is kept as a stored nonce while the server's fund stays at 0.
            assertEquals(listOf("chg_offline_1"), storedNonces())
            assertEquals(0.0, funds(), 0.001)
        } finally {
            linkUp()
        }
        // With the link restored, the lost-then-available callback makes the app resend the kept
        // donation: the fund reaches 25 and the nonce is removed.
        connectionComesBack()
        waitUntil("the kept donation arrives") { funds() == 25.0 }
        waitUntil("the nonce is deleted") { storedNonces().isEmpty() }
    }

    /**
     * The phone loses its route to the server: every new connection goes to a proxy port where
     * nothing listens (refused), and the app's pooled connections are gone.
     */
    private fun linkDown() {
        // Binds a free port and closes it at once, so the port is known and a connection to it is
        // refused.
        val dead = java.net.ServerSocket(0).use { it.localPort }
        System.setProperty("http.proxyHost", "127.0.0.1")
        System.setProperty("http.proxyPort", dead.toString())
        System.setProperty("http.nonProxyHosts", "")
        val component = App[app].appComponent
        // The app's OkHttpClient is fetched through the component's provider field by reflection.
        // evictAll drops its pooled connections, which could otherwise be reused without passing
        // through the proxy.
        val provider = component.javaClass.getDeclaredField("provideHttpClientProvider").apply { isAccessible = true }.get(component)
        ((provider as javax.inject.Provider<*>).get() as okhttp3.OkHttpClient).connectionPool().evictAll()
    }

    private fun linkUp() {
        // Clears all three properties that linkDown set.
        listOf("http.proxyHost", "http.proxyPort", "http.nonProxyHosts").forEach { System.clearProperty(it) }
    }

    private fun storedNonces(): List<String> =
        app.database.orderNonceDao().getAll().subscribeOn(Schedulers.io()).blockingGet().map { it.nonce }

    /** The system's network callback, as the app registered it, reports the network lost and back. */
    private fun connectionComesBack() {
        val callback = networkCallback()
        val network = app.getSystemService(ConnectivityManager::class.java).activeNetwork!!
        // The callback reports onLost and then onAvailable, with idle() after each so the app
        // handles the loss before the return.
        callback.onLost(network)
        idle()
        callback.onAvailable(network)
        idle()
    }
}
