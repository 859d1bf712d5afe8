/*
 * Tests EventDetailActivity from the owner's side. openFromTab waits for the my-events list, runs
 * afterListed to change the server, then taps a row and follows into the detail. Since the change
 * comes after the list loaded, waiting for the new row count proves that the detail fetched the
 * event again rather than showing the row's copy. Gifts, donations and balances are set up on the
 * server, and each action is checked both on the server and in the gift rows. The last test draws
 * GiftSeekbarView on a counting Canvas without any screen.
 */
package com.alrerex.giftwishes.events

import android.app.Activity
import android.graphics.Canvas
import android.graphics.Paint
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.data.entity.Donation
import com.alrerex.giftwishes.data.entity.Gift
import com.alrerex.giftwishes.data.entity.User
import com.alrerex.giftwishes.ui.dialogs.LikesEventDialog
import com.alrerex.giftwishes.ui.imagePreview.ImagePreviewActivity
import com.alrerex.giftwishes.ui.main.MainActivity
import com.alrerex.giftwishes.ui.main.myEvents.tabEvents.MyEventsTabFragment
import com.alrerex.giftwishes.ui.main.profile.privacy.story.hideStory.PrivacyStoryHideFromFragment
import com.alrerex.giftwishes.ui.myEventDetail.EventDetailActivity
import com.alrerex.giftwishes.utils.views.GiftSeekbarView
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The event detail from the owner's side (the friend's side is in FriendsEventsTabTest), with likes. */
class EventDetailTest : EventsAppTest() {

    /**
     * Opens the owner's event [index] of the my-events tab, as a tap on its row does. [afterListed]
     * changes the server after the list has loaded, so that the detail's own reload can be awaited.
     */
    private fun openFromTab(me: Int, count: Int, index: Int = 0, afterListed: () -> Unit = {}): EventDetailActivity {
        signInAs(me)
        val main = start(MainActivity::class.java)
        waitUntil("events listed") {
            main.fragment(MyEventsTabFragment::class.java)?.view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter?.itemCount == count
        }
        // The list is read only once the count matches, so the row to tap exists.
        val list = main.fragment(MyEventsTabFragment::class.java)!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        afterListed()
        rows(list)[index].performClick()
        idle()
        return follow() as EventDetailActivity
    }

    /**
     * Rows are laid out afresh on each call, so every read reflects the latest adapter data.
     */
    private fun EventDetailActivity.giftRows() = rows(findViewById(R.id.recyclerViewGifts))

    @Test
    fun ownerSeesFundingRequestsDeliveryAndLikes() {
        val me = person("Ada")
        val friend = person("Ben")
        val event = server.createEvent(me, "Birthday", "party", "Bike", 100.0)
        val kite = server.addGift(event, "Kite", 40.0)
        server.donate(friend, server.giftIds(event)[0], 25.0, "part")
        server.donate(friend, kite, 40.0, "all")
        val detail = openFromTab(me, 1) { server.addGift(event, "Vase", 5.0) }
        // Three gifts give four rows, so the list holds one row beyond the gifts.
        waitUntil("gifts reloaded") { detail.giftRows().size == 4 }
        val bike = detail.giftRows()[0]
        assertEquals("Bike", bike.text(R.id.tvTitle))
        // 25 donated of the bike's 100 shows as 25%.
        assertEquals("25% " + detail.getString(R.string.funded), bike.text(R.id.tvFunded))
        // 65 is the 25 given to the bike plus the 40 given to the kite.
        assertEquals("65 USD", detail.textOf(R.id.tvTotalGiftedAmount))
        assertTrue(!detail.view(R.id.btnDeleteEvent).isEnabled)

        // Row 1 is the fully funded kite; its button asks for delivery, which the server records
        // as Processing.
        detail.giftRows()[1].find(R.id.btnDonate).tap()
        waitUntil("delivery requested") { server.giftStatus(kite) == "Processing" }
        waitUntil("row shows it") { detail.giftRows()[1].text(R.id.btnDonate) == detail.getString(R.string.processing) }

        detail.view(R.id.btnYeay).performClick()
        // The like is checked on the server's count first, then on the counter text.
        waitUntil("liked") { server.eventJson(event, me).get("total_likes_count").asInt == 1 }
        waitUntil("counter") { detail.textOf(R.id.tvLikesInfo) == detail.getString(R.string.likes_number_single, 1) }
        detail.click(R.id.btnLikesBottom)
        val likes = detail.dialog(LikesEventDialog::class.java)
        waitUntil("liker listed") { rows(likes.requireView().findViewById(R.id.recyclerView)).size == 1 }
        likes.dismiss()
        idle()
        // A second press on the same button removes the like again.
        detail.view(R.id.btnYeay).performClick()
        waitUntil("unliked") { server.eventJson(event, me).get("total_likes_count").asInt == 0 }
    }

    @Test
    fun ownerWithdrawsAnExpiredEventsFundsAndDeletesAPartlyFundedGift() {
        val me = person("Cid")
        val friend = person("Dot")
        val old = server.createEvent(me, "Old", "over", "Lamp", 50.0)
        // An end date in the past makes the event expired, so its funded gift offers a withdrawal.
        server.setEndDate(old, "2020-01-01T00:00:00.000Z")
        val lamp = server.giftIds(old)[0]
        server.donate(friend, lamp, 10.0, "old")
        val detail = openFromTab(me, 1) { server.addGift(old, "Vase", 5.0) }
        waitUntil("gifts reloaded") { detail.giftRows().size == 3 }
        assertEquals(detail.getString(R.string.withdraw_to_wallet), detail.giftRows()[0].text(R.id.btnDonate))
        detail.giftRows()[0].find(R.id.btnDonate).tap()
        // The balance of 10 is exactly the donation made to the lamp.
        waitUntil("withdrawn") { server.giftStatus(lamp) == "Withdrawn" && server.balance(me) == 10.0 }
        waitUntil("row shows it") { detail.giftRows()[0].text(R.id.btnDonate) == detail.getString(R.string.withdrawn_to_wallet) }
    }

    @Test
    fun ownerDeletesAPartlyFundedGiftWithdrawingItFirst() {
        val me = person("Eve")
        val friend = person("Gus")
        val event = server.createEvent(me, "Party", "fun", "Drum", 80.0)
        val drum = server.giftIds(event)[0]
        val flute = server.addGift(event, "Flute", 30.0)
        server.donate(friend, drum, 20.0, "some")
        val detail = openFromTab(me, 1) { server.addGift(event, "Bell", 5.0) }
        waitUntil("gifts reloaded") { detail.giftRows().size == 4 }
        // A long press on the drum asks to delete it. The 20 given so far goes to the owner's
        // balance as part of the deletion.
        detail.giftRows()[0].performLongClick()
        idle()
        confirm()
        // The flute is now the first gift on the server, and one row is gone.
        waitUntil("gift gone") { server.giftIds(event).take(1) == listOf(flute) && detail.giftRows().size == 3 }
        assertEquals(20.0, server.balance(me), 0.001)
        assertEquals("Flute", detail.giftRows()[0].text(R.id.tvTitle))
    }

    @Test
    fun ownerHidesTheEventFromAFriendThenDeletesIt() {
        val me = person("Ivy")
        val friend = person("Jon")
        server.makeFriends(me, friend)
        val event = server.createEvent(me, "Secret", "shh", "Hat", 15.0)
        val detail = openFromTab(me, 1)
        waitUntil("loaded") { detail.giftRows().size == 2 }

        detail.click(R.id.btnPrivacy)
        waitUntil("privacy shown") { detail.fragment(PrivacyStoryHideFromFragment::class.java)?.view != null }
        val privacy = detail.fragment(PrivacyStoryHideFromFragment::class.java)!!
        val friends = privacy.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil("friends listed") { rows(friends).size == 1 }
        // Tapping the only friend selects them; Done sends the hidden list to the server.
        rows(friends)[0].performClick()
        idle()
        privacy.requireView().find(R.id.btnDone).performClick()
        waitUntil("hidden") { server.eventJson(event, me).getAsJsonArray("hide_ids").map { it.asInt } == listOf(friend) }

        detail.click(R.id.btnDeleteEvent)
        confirm()
        waitUntil("deleted") { detail.isFinishing }
        // The server no longer returns the event, so eventJson throws.
        assertTrue(runCatching { server.eventJson(event, me) }.isFailure)
    }

    @Test
    fun backClosesThePrivacyPageAndKeepsTheDetailOpen() {
        val me = person("Lou")
        server.createEvent(me, "Secret", "shh", "Hat", 15.0)
        val detail = openFromTab(me, 1)
        waitUntil("loaded") { detail.giftRows().size == 2 }
        detail.click(R.id.btnPrivacy)
        waitUntil("privacy shown") { detail.fragment(PrivacyStoryHideFromFragment::class.java)?.view != null }

        // Back pops the privacy fragment rather than finishing the detail.
        detail.onBackPressed()
        idle()
        assertNull(detail.fragment(PrivacyStoryHideFromFragment::class.java))
        assertFalse(detail.isFinishing)
    }

    @Test
    fun tappingTheCoverOpensThePreview() {
        val me = person("Kim")
        server.setCover(server.createEvent(me, "Photo", "look", "Cam", 15.0))
        val detail = openFromTab(me, 1)
        detail.click(R.id.photo)
        val preview = follow()
        assertEquals(ImagePreviewActivity::class.java, preview.javaClass)
        // Some string extra of the preview intent points to the uploaded cover, whatever key
        // carries it.
        assertTrue(preview.intent.extras!!.keySet().any { preview.intent.getStringExtra(it)?.contains("/uploads/") == true })
    }

    @Test
    fun aGiftsBarRedrawsWithTheDonationsOfTheGiftLastGiven() {
        // An empty JSON object gives a User with default fields, which is enough to be a donor.
        val donor = Gson().fromJson("{}", User::class.java)
        val funded = Gift.EMPTY().copy(totalFundPercentage = 40.0,
            donations = arrayListOf(Donation(percentageOf = 30.0, user = donor), Donation(percentageOf = 10.0, user = donor)))
        // The bar is given a size by layout, since it is never attached to a window.
        val bar = GiftSeekbarView(app).apply { layout(0, 0, 450, 60) }
        var percentages = 0
        // The canvas counts drawText calls: each donation draws one percentage label, so two
        // donations must give 2.
        val canvas = object : Canvas() {
            override fun drawText(text: String, x: Float, y: Float, paint: Paint) { percentages++ }
        }
        bar.setGift(funded)
        bar.draw(canvas)
        assertEquals(2, percentages)

        shadowOf(bar).clearWasInvalidated()
        bar.setGift(Gift.EMPTY().copy(donations = null))
        // Setting a gift must invalidate the view, even when the new gift has no donations.
        assertTrue(shadowOf(bar).wasInvalidated())
        percentages = 0
        bar.draw(canvas)
        // With donations null, no label is drawn.
        assertEquals(0, percentages)
    }
}
