/*
 * Robolectric tests of the signed-in user's own events tab. openTab signs in, starts Main and
 * waits for the tab fragment's view, then stores main and tab, which list, tabText and count read
 * afterwards. The tests cover two-page loading with counters, editing the bio and pull-to-refresh.
 * They also cover liking, unliking and the likers dialog, and deleting a gift or an event after
 * confirmation, where raised money moves to the wallet and fully funded items stay locked. The
 * last two check the offline toast and sign-out when the server refuses the session.
 */
package com.alrerex.giftwishes.events

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.ui.auth.SignInActivity
import com.alrerex.giftwishes.ui.dialogs.LikesEventDialog
import com.alrerex.giftwishes.ui.main.MainActivity
import com.alrerex.giftwishes.ui.main.myEvents.tabEvents.MyEventsTabFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The my-events tab: paging, likes, deleting, and its error branches. */
class MyEventsTabTest : EventsAppTest() {

    private lateinit var main: MainActivity
    private lateinit var tab: MyEventsTabFragment

    private fun openTab(userId: Int) {
        signInAs(userId)
        main = start(MainActivity::class.java)
        // The wait is for the view, not only the fragment, because list and tabText call
        // requireView, which throws while the view is null.
        waitUntil("events tab") { main.fragment(MyEventsTabFragment::class.java)?.view != null }
        tab = main.fragment(MyEventsTabFragment::class.java)!!
    }

    private val list get() = tab.requireView().findViewById<RecyclerView>(R.id.recyclerView)
    private fun tabText(id: Int) = tab.requireView().text(id)
    /**
     * count gives 0 while no adapter is set, so waits and the offline check can call it before any
     * data arrives.
     */
    private fun count() = list.adapter?.itemCount ?: 0

    @Test
    fun listsEventsByPagesShowsCountersSavesBioAndRefreshes() {
        val me = person("Mia")
        server.makeFriends(me, person("Bo"))
        // 21 events make one full page plus one more, which the two-page wait below relies on.
        repeat(21) { server.createEvent(me, "Event $it", "party", "Gift $it", 50.0) }
        openTab(me)

        // The list sits in a scroll view, so all of page 1 shows at once and page 2 follows by itself.
        waitUntil("two pages") { rows(list).size == 21 && tabText(R.id.tvEventsNumber) == "21" }
        assertEquals("1", tabText(R.id.tvFriendsNumber))
        // The list is newest first: Event 20, created last, is at index 0 and Event 0 ends the
        // list at index 20.
        assertEquals(listOf("Event 20", "Event 0"), listOf(rows(list)[0].text(R.id.title), rows(list)[20].text(R.id.title)))

        tab.requireView().find(R.id.btnEditBio).performClick()
        val bio = tab.requireView().find(R.id.tvBio) as EditText
        bio.setText("I like bikes")
        // Sending IME_ACTION_DONE straight to the field stands for the keyboard's done key.
        bio.onEditorAction(EditorInfo.IME_ACTION_DONE)
        // The bio can come back as JSON null, and takeIf turns that into a Kotlin null so the
        // comparison fails instead of throwing.
        waitUntil("bio saved") { server.userJson(me, me).get("bio")?.takeIf { !it.isJsonNull }?.asString == "I like bikes" }

        server.createEvent(me, "Fresh", "new", "Kite", 20.0)
        tab.requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).pull()
        // The new event only appears on top after the pull, which shows the refresh reloads from
        // the first page.
        waitUntil("refreshed list") { rows(list).size == 22 && rows(list)[0].text(R.id.title) == "Fresh" }
    }

    @Test
    fun likesAndUnlikesAnEventAndShowsWhoLiked() {
        val me = person("Lia")
        val event = server.createEvent(me, "Party", "fun", "Bike", 100.0)
        openTab(me)
        waitUntil("event listed") { count() == 1 }

        rows(list)[0].find(R.id.btnYeay).tap()
        waitUntil("liked") { server.eventJson(event, me).get("total_likes_count").asInt == 1 && rows(list)[0].text(R.id.tvLikesInfo).contains("1") }

        rows(list)[0].find(R.id.tvLikesInfo).tap()
        // Tapping the likes label opens the likers dialog, which this test then reads.
        val likes = main.dialog(LikesEventDialog::class.java)
        val likers = likes.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil("likers listed") { rows(likers).size == 1 }
        assertEquals(server.userJson(me, me).get("username").asString, rows(likers)[0].text(R.id.tvUserName))
        // The dialog is dismissed and the looper idled so it is gone before the next tap on the
        // row.
        likes.dismiss()
        idle()

        rows(list)[0].find(R.id.btnYeay).tap()
        waitUntil("unliked") { server.eventJson(event, me).get("total_likes_count").asInt == 0 && rows(list)[0].text(R.id.tvLikesInfo).contains("0") }
    }

    @Test
    fun deletesAnEventOrOneOfItsGiftsAfterConfirmingButNotAFundedOne() {
        val me = person("Ned")
        val friend = person("Fay")
        val single = server.createEvent(me, "Single", "one gift", "Bike", 100.0)
        val double = server.createEvent(me, "Double", "two gifts", "Kite", 30.0)
        val second = server.addGift(double, "Ball", 10.0)
        val funded = server.createEvent(me, "Funded", "paid", "Book", 20.0)
        // Funded's only gift is paid in full (20.0 of 20.0), Double's second gift gets 4.0 of
        // 10.0, and Single's gift gets 25.0 of 100.0.
        server.donate(friend, server.giftIds(funded)[0], 20.0, "for you")
        server.donate(friend, second, 4.0, "a part")
        server.donate(friend, server.giftIds(single)[0], 25.0, "a part")
        openTab(me)
        waitUntil("three events") { count() == 3 }
        // Newest first: Funded, Double, Single.
        val fundedRow = rows(list)[0]
        // Both the event's and its gift's delete controls are locked once the gift is fully
        // funded.
        assertFalse(fundedRow.find(R.id.btnDelete).isEnabled)
        val fundedGiftRow = rows(fundedRow.find(R.id.recyclerViewInner) as RecyclerView)[0]
        assertFalse(fundedGiftRow.find(R.id.btnDelete).isClickable)

        val giftRows = rows(rows(list)[1].find(R.id.recyclerViewInner) as RecyclerView)
        assertEquals(2, giftRows.size)
        giftRows[1].find(R.id.btnDelete).tap()
        confirm()
        waitUntil("gift deleted") { !server.giftIds(double).contains(second) && rows(rows(list)[1].find(R.id.recyclerViewInner) as RecyclerView).size == 1 }
        assertEquals(4.0, server.balance(me), 0.001) // what a deleted gift or event raised goes to the wallet

        // Index 2 is Single, the oldest of the three.
        rows(list)[2].find(R.id.btnDelete).tap()
        confirm()
        waitUntil("event deleted") { count() == 2 }
        // A deleted event can no longer be fetched, so the server call throws and runCatching
        // reports a failure.
        assertTrue(runCatching { server.eventJson(single, me) }.isFailure)
        // 29.0 is the 4.0 Ball raised before its removal plus the 25.0 Single raised.
        assertEquals(29.0, server.balance(me), 0.001)
        assertEquals(main.getString(R.string.msg_deleted_event), lastToast())
    }

    @Test
    fun withoutInternetOnlySaysSo() {
        val me = person("Oli")
        server.createEvent(me, "Party", "fun", "Bike", 100.0)
        // The connection is cut before openTab, so the very first load meets no network.
        offline()
        openTab(me)
        assertEquals(main.getString(R.string.no_internet_connection), lastToast())
        assertEquals(0, count())
    }

    @Test
    fun aRefusedSessionSignsOut() {
        val me = person("Rex")
        signInWithStaleToken(me)
        main = start(MainActivity::class.java)
        // peekNextStartedActivity leaves the recorded intent in place, so the wait can keep
        // polling until SignInActivity shows up.
        waitUntil("sign-in opened") { shadowOf(app).peekNextStartedActivity()?.component?.className == SignInActivity::class.java.name }
        // After sign-out the stored user_id preference reads back as null.
        assertNull(prefs().getObject("user_id", Int::class.java))
    }
}
