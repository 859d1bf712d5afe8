/*
 * Robolectric tests of the friends' events page in MainActivity. Each test seeds users,
 * friendships and events on the test server, signs in and opens the page through openFeed. It then
 * checks the feed, the stories strip and where taps lead. openFeed must run before feed, stories
 * or scrollToEnd are read, because they all go through the tab field it sets. The first test
 * covers paging and a story tap. The second covers a like from the feed, the friend's view of the
 * event detail and the donate screen.
 */
package com.alrerex.giftwishes.events

import android.view.View
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.ui.donate.DonateActivity
import com.alrerex.giftwishes.ui.friendProfile.FriendProfileRedesignFragment
import com.alrerex.giftwishes.ui.main.MainActivity
import com.alrerex.giftwishes.ui.main.myEvents.tabFriendsEvents.FriendsEventsTabFragment
import com.alrerex.giftwishes.ui.myEventDetail.EventDetailActivity
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Friends' events and stories, and the friend's side of the event detail. */
class FriendsEventsTabTest : EventsAppTest() {

    /**
     * Both fields are set by openFeed, and reading either one earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var main: MainActivity
    private lateinit var tab: FriendsEventsTabFragment

    /** Opens Main's events tab and taps its friends' events page. */
    private fun openFeed(me: Int) {
        signInAs(me)
        main = start(MainActivity::class.java)
        val tabs = main.findViewById<TabLayout>(R.id.tabs)
        (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.single { it.text == main.getString(R.string.friends_events_title) }.select()
        idle()
        // The !! turns a missing fragment into a failure here rather than a later null
        // dereference.
        tab = main.fragment(FriendsEventsTabFragment::class.java)!!
        assertTrue(tab.isResumed)
    }

    /**
     * These are getters, not stored values, so each read looks the list up again in the tab's
     * current view.
     */
    private val feed get() = tab.requireView().findViewById<RecyclerView>(R.id.recyclerView)
    private val stories get() = tab.requireView().findViewById<RecyclerView>(R.id.recyclerViewHistories)

    private fun scrollToEnd() {
        val root = tab.requireView()
        // The exact 1080×1920 pass gives the scroll view and its child measured heights; without a
        // layout both are zero and the scroll below would not move.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        val scroll = root.findViewById<NestedScrollView>(R.id.nestedScrollView)
        // This scrolls until the bottom of the content meets the bottom of the viewport. For
        // example, 3000 px of content in a 1920 px view scrolls to 1080.
        scroll.scrollTo(0, scroll.getChildAt(0).measuredHeight - scroll.measuredHeight)
        idle()
    }

    @Test
    fun showsFriendsEventsByPagesAndStoriesAndATappedStoryIsReadAndOpensTheProfile() {
        val me = person("Zed")
        val friend = person("Amy")
        server.makeFriends(me, friend)
        // Eleven events is one more than the ten the first wait expects, so exactly one row has to
        // arrive as a second page.
        repeat(11) { server.createEvent(friend, "Trip $it", "go", "Bag $it", 30.0) }
        openFeed(me)

        waitUntil("first page") { feed.adapter!!.itemCount == 10 }
        assertEquals("Amy Lee", rows(feed)[0].text(R.id.tvUserName))
        scrollToEnd()
        waitUntil("second page") { feed.adapter!!.itemCount == 11 }

        waitUntil("story shown") { rows(stories).size == 1 }
        assertEquals("Amy", rows(stories)[0].text(R.id.name))
        // The overlay shows the story as new before it is tapped.
        assertEquals(View.VISIBLE, rows(stories)[0].find(R.id.overlayNew).visibility)
        rows(stories)[0].tap()
        // The wait polls the server's new_events answer until the first event of the first
        // friendship reports read, so it checks server state rather than the screen.
        waitUntil("story read") {
            api(me, "GET", "friends/new_events").getAsJsonArray("friendships")[0].asJsonObject
                .getAsJsonArray("friendship_events")[0].asJsonObject.get("read").asBoolean
        }
        waitUntil("friend's profile") { main.fragment(FriendProfileRedesignFragment::class.java) != null }
    }

    @Test
    fun aFriendsEventIsLikedInTheFeedAndATapOpensItsDetailWithDonateButNoOwnerActions() {
        val me = person("Bea")
        val friend = person("Cal")
        server.makeFriends(me, friend)
        val wedding = server.createEvent(friend, "Wedding", "yay", "Vase", 60.0)
        openFeed(me)
        waitUntil("event shown") { rows(feed).size == 1 }
        rows(feed)[0].find(R.id.btnYeay).tap()
        // Both halves must hold at once: the server's like count and the row's label, formatted
        // with the single-like string for 1.
        waitUntil("liked from the feed") { server.eventJson(wedding, me).get("total_likes_count").asInt == 1 && rows(feed)[0].text(R.id.tvLikesInfo) == main.getString(R.string.likes_number_single, 1) }
        rows(feed)[0].find(R.id.friendsEventPhoto).tap()
        val detail = follow() as EventDetailActivity
        waitUntil("gifts shown") { rows(detail.findViewById(R.id.recyclerViewGifts)).size == 1 }
        // The controls meant for the owner, delete and the grand total card, are hidden when a
        // friend views the event.
        assertEquals(View.GONE, detail.view(R.id.btnDeleteEvent).visibility)
        assertEquals(View.GONE, detail.view(R.id.cardGrandTotal).visibility)
        assertEquals("Vase", rows(detail.findViewById(R.id.recyclerViewGifts))[0].text(R.id.tvTitle))
        rows(detail.findViewById(R.id.recyclerViewGifts))[0].find(R.id.btnDonate).performClick()
        idle()
        // Robolectric records started activities instead of launching them, so the donate tap is
        // checked through the class name of the next recorded intent.
        assertEquals(DonateActivity::class.java.name, org.robolectric.Shadows.shadowOf(app).nextStartedActivity.component!!.className)
    }
}
