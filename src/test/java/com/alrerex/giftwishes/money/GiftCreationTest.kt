/*
 * Covers adding a gift to an event through two screens against the test server. One is the
 * two-page redesigned form started from the event detail; the other is the one-page
 * GiftCreationActivity started with an event id. Each test fills fields and taps create, then
 * checks either the toast for a refused entry or the finished activity. After a successful create
 * it checks the server's gift list in order and the result passed back.
 */
package com.alrerex.giftwishes.money

import android.widget.EditText
import androidx.fragment.app.Fragment
import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.ui.giftCreation.GiftCreationActivity
import com.alrerex.giftwishes.ui.giftCreation.redesign.GiftCreationRedesignActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class GiftCreationTest : MoneyHarness() {

    /**
     * Only fragments that have a view are counted, in manager order; page 0 holds name, link and
     * price, and page 1 holds the create button.
     */
    private fun GiftCreationRedesignActivity.page(i: Int): Fragment =
        supportFragmentManager.fragments.filter { it.view != null }[i]

    /**
     * Gift names in the order the server lists them; both tests expect the new gift after the
     * existing one.
     */
    private fun giftNames(eventId: Int, viewer: Int) =
        server.eventJson(eventId, viewer).getAsJsonArray("gifts").map { it.asJsonObject["name"].asString }

    @Test
    fun addsAGiftFromTheDetailInTwoStepsRefusingMissingFieldsAndUnder50Usd() {
        val owner = server.createUser("Ann", "Lee", "giftann", "secret1")
        signInAs(owner)
        val eventId = server.createEvent(owner, "Birthday", "party", "Bike", 100.0)
        val detail = openDetail(eventId, owner, friendProfile = false)
        detail.click(R.id.btnAddGift)
        val gc = follow() as GiftCreationRedesignActivity
        val step2 = gc.page(0).requireView()
        val step3 = gc.page(1).requireView()

        // Tapping create with nothing entered shows enter_gift_name.
        step3.findViewById<android.view.View>(R.id.btnCreate).performClick(); idle()
        assertEquals(gc.getString(R.string.enter_gift_name), lastToast())

        step2.findViewById<EditText>(R.id.etGiftName).setText("Camera")
        step2.findViewById<EditText>(R.id.etGiftLink).setText("https://shop.example/camera")
        step2.findViewById<EditText>(R.id.etGiftPrice).setText("40")
        idle()
        step3.findViewById<android.view.View>(R.id.btnCreate).performClick(); idle()
        // A price of 40 is refused with minimum_gift_price, while 60 is accepted below.
        assertEquals(gc.getString(R.string.minimum_gift_price), lastToast())

        step2.findViewById<EditText>(R.id.etGiftPrice).setText("60")
        // Next moves to the second page before the color is entered and create is tapped.
        step2.findViewById<android.view.View>(R.id.btnNext).performClick(); idle()
        step3.findViewById<EditText>(R.id.etColor).setText("black")
        step3.findViewById<android.view.View>(R.id.btnCreate).performClick()
        waitUntil("the gift is created") { gc.isFinishing }
        assertEquals(listOf("Bike", "Camera"), giftNames(eventId, owner))

        // returnResult hands the finished activity's result to the detail, which then lists
        // Camera.
        returnResult(detail, gc)
        waitUntil("the detail lists the new gift") { detail.shows("Camera") }
    }

    @Test
    fun onePageFormAddsAGiftAndRefusesAMissingLink() {
        val owner = server.createUser("Bob", "Ray", "giftbob", "secret1")
        signInAs(owner)
        val eventId = server.createEvent(owner, "Wedding", "", "Vase", 80.0)
        val gc = start(GiftCreationActivity::class.java,
            android.content.Intent(app, GiftCreationActivity::class.java).putExtra("eventId", eventId))
        gc.type(R.id.etGiftName, "Lamp")
        gc.type(R.id.etGiftPrice, "70")
        gc.click(R.id.btnCreate)
        // Name and price without a link are refused with gift_link_empty, and the form stays open.
        assertEquals(gc.getString(R.string.gift_link_empty), lastToast())
        assertFalse(gc.isFinishing)

        gc.type(R.id.etGiftLink, "https://shop.example/lamp")
        gc.click(R.id.btnCreate)
        waitUntil("the gift is created") { gc.isFinishing }
        assertEquals(listOf("Vase", "Lamp"), giftNames(eventId, owner))
        // The result intent carries the new gift under the "gift" extra.
        assertTrue(org.robolectric.Shadows.shadowOf(gc).resultIntent.hasExtra("gift"))
    }
}
