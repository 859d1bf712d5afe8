/*
 * Checks the donations screen against the test server. One test has a second user donate to an
 * event, waits for the donation's row and follows a tap on it into the event detail. The other
 * signs in a user with no donations and waits for the empty note while the refresh spinner is
 * stopped. Each test signs in before starting the screen.
 */
package com.alrerex.giftwishes.money

import androidx.recyclerview.widget.RecyclerView
import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.data.entity.Event
import com.alrerex.giftwishes.ui.donation.MyDonationActivity
import com.alrerex.giftwishes.ui.myEventDetail.EventDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Test

class MyDonationTest : MoneyHarness() {

    @Test
    fun listsMyDonationsAndARowOpensItsEvent() {
        val owner = server.createUser("Ann", "Lee", "mydann", "secret1")
        val me = server.createUser("Bob", "Ray", "mydbob", "secret1")
        val eventId = server.createEvent(owner, "Graduation", "", "Watch", 120.0)
        server.donate(me, server.giftIds(eventId)[0], 30.0, "Well done")
        signInAs(me)
        val screen = start(MyDonationActivity::class.java)
        waitUntil("my donation row") { screen.shows("Graduation") }
        assert(screen.shows("$30"))

        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        // Only one donation was made, so row 0 is that event, and tapping it must start the detail
        // screen with the same event id in its "event" extra.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitUntil("the event opens") { org.robolectric.Shadows.shadowOf(app).peekNextStartedActivity() != null }
        val detail = follow()
        assertEquals(EventDetailActivity::class.java, detail.javaClass)
        assertEquals(eventId, detail.intent.getParcelableExtra<Event>("event")!!.id)
    }

    @Test
    fun withoutDonationsTheScreenSaysSo() {
        signInAs(server.createUser("Cid", "Moe", "mydcid", "secret1"))
        val screen = start(MyDonationActivity::class.java)
        waitUntil("the empty note") { screen.view(R.id.tvNoDonations).visibility == android.view.View.VISIBLE && !screen.findViewById<androidx.swiperefreshlayout.widget.SwipeRefreshLayout>(R.id.refreshLayout).isRefreshing }
    }
}
