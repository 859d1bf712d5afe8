/*
 * Exercises the older FriendProfileFragment against the test server. Each test builds friendships
 * and events, signs in, and places the profile over MainActivity's container. It then checks
 * either the events tab, by sharing an event into a direct message, or the friends tab: the mutual
 * list, the paged list of all friends, sending a request, and pull-to-refresh. Helpers find
 * fragments through nested child managers and read row texts. Every UI step is followed by idle()
 * or waitUntil, so that pending transactions and server replies are handled before the test
 * asserts.
 */
package com.alrerex.giftwishes.friends

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alrerex.giftwishes.Constants
import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.data.entity.User
import com.alrerex.giftwishes.ui.dialogs.ShareEventToDMDialog
import com.alrerex.giftwishes.ui.friendProfile.FriendProfileFragment
import com.alrerex.giftwishes.ui.friendProfile.nestedTabs.events.TabFriendProfileEventsFragment
import com.alrerex.giftwishes.ui.friendProfile.nestedTabs.friends.TabFriendProfileFriendsFragment
import com.alrerex.giftwishes.ui.main.MainActivity
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The older friend profile with its events and friends tabs. */
class OlderFriendProfileTest : FriendsTestSupport() {

    /** Nothing in the app opens this profile but itself, so the test puts it on Main as the redesigned one is. */
    private fun openOlderProfile(userId: Int, viewer: Int): FriendProfileFragment {
        // A fresh MainActivity is started on each call, so the profile always sits on a new
        // activity.
        main = start(MainActivity::class.java)
        // The profile receives the server's JSON for userId as seen by viewer, parsed into User by
        // Gson.
        val user = Gson().fromJson(server.userJson(userId, viewer), User::class.java)
        val profile = FriendProfileFragment.newInstance(user, Constants.Friendship.FRIEND, "Friends")
        // The profile is added on top of Main's own tab fragment rather than replacing it. idle()
        // then runs the commit, which is asynchronous, so requireView() works on the returned
        // fragment.
        main.supportFragmentManager.beginTransaction().add(R.id.container, profile).addToBackStack(null).commit()
        idle()
        return profile
    }

    /**
     * Walks depth-first, listing each fragment before its children, so a dialog shown from a
     * nested fragment is still found from the activity's manager. For example, a profile whose
     * child is an events tab whose child is a dialog gives profile, events tab, dialog.
     */
    private fun fragmentsIn(manager: FragmentManager): List<Fragment> =
        manager.fragments.flatMap { listOf(it) + fragmentsIn(it.childFragmentManager) }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Opens the profile's friends tab. */
    private fun friendsTab(profile: FriendProfileFragment): TabFriendProfileFriendsFragment {
        profile.requireView().findViewById<View>(R.id.btnTabFriends).performClick()
        idle()
        // single() makes the test fail if the click produced no friends tab or more than one.
        return profile.childFragmentManager.fragments.filterIsInstance<TabFriendProfileFriendsFragment>().single()
    }

    @Test
    fun eventsTabSharesAnEventWithAFriend() {
        val me = person("Ola", "Viewer")
        val fay = person("Fay", "Older")
        val max = person("Max", "Mutual")
        server.makeFriends(me, fay)
        server.makeFriends(me, max)
        server.createEvent(fay, "Fay's party", "Cake", "Kite", 20.0)
        signInAs(me)
        val profile = openOlderProfile(fay, me)
        assertEquals("Fay Older", profile.requireView().text(R.id.tvName))
        val eventsTab = profile.childFragmentManager.fragments.filterIsInstance<TabFriendProfileEventsFragment>().single()
        val events = eventsTab.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Rows come from the server asynchronously, so the test waits for the first row before
        // reading its title.
        waitUntil("the events") { rows(events).isNotEmpty() }
        assertEquals("Fay's party", rows(events)[0].text(R.id.title))

        rows(events)[0].findViewById<View>(R.id.btnShareFriendsEvent).performClick()
        idle()
        // The share dialog can sit in any nested manager, hence the recursive search.
        val share = fragmentsIn(main.supportFragmentManager).filterIsInstance<ShareEventToDMDialog>().single()
        val friends = share.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil("my friends to share with") { names(friends).contains("Max Mutual") }
        // The message is typed before Send is tapped on Max's row, so that it goes out with the
        // shared event.
        share.requireView().findViewById<EditText>(R.id.edMessage).setText("Look at this")
        row(friends, "Max Mutual").findViewById<View>(R.id.btnSend).performClick()
        // Success is checked on the server: the conversation between me and Max must contain the
        // typed message.
        waitUntil("the shared event") { server.messageBodies(server.conversationOf(me, max)).contains("Look at this") }
    }

    @Test
    fun friendsTabShowsMutualAndAllFriendsPagedAndAddsOne() {
        val me = person("Oma", "Viewer")
        val fay = person("Fay", "Popular")
        val max = person("Max", "Common")
        val zed = person("Zed", "Stranger")
        server.makeFriends(me, fay)
        server.makeFriends(me, max)
        server.makeFriends(fay, max)
        server.makeFriends(fay, zed)
        // Fay ends up with 23 friends (me, Max, Zed and these 20), which is more than the 20 rows
        // the first page holds.
        repeat(20) { server.makeFriends(fay, person("Pal", "Number$it")) }
        signInAs(me)
        val tab = friendsTab(openOlderProfile(fay, me))
        val mutual = tab.requireView().findViewById<RecyclerView>(R.id.recyclerViewMutualFriends)
        val all = tab.requireView().findViewById<RecyclerView>(R.id.recyclerViewAllFriends)
        waitUntil("the mutual friends") { shows(mutual, "Max Common") }
        // Max is the only friend that me and Fay share; Zed and the pals are Fay's alone.
        assertEquals(listOf("Max Common"), names(mutual))
        waitUntil("the first page of all friends") { all.adapter!!.itemCount == 20 }

        // Scrolling to the bottom asks for the next page (Zed, last by name, is on it).
        val scroll = tab.requireView().findViewById<NestedScrollView>(R.id.nestedScrollView)
        // Under Robolectric the scroll view has no size until it is measured and laid out. Giving
        // it 1080 by 300 pixels leaves its content taller than the viewport, so there is a bottom
        // to scroll to.
        scroll.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY))
        scroll.layout(0, 0, 1080, 300)
        // Scrolls to the largest offset, content height minus viewport height; for example,
        // content 2000 pixels tall gives an offset of 1700.
        scroll.scrollTo(0, scroll.getChildAt(0).measuredHeight - scroll.measuredHeight)
        // The 20 rows of the first page plus the 3 remaining friends make 23.
        waitUntil("the next page") { all.adapter!!.itemCount == 23 }

        val zedRow = rows(all).first { it.text(R.id.name) == "Zed Stranger" }
        // Zed is not my friend, so his row offers Add. After the tap it must read Sent, and Zed
        // must appear among my sent requests on the server.
        assertEquals("Add", zedRow.text(R.id.btnAdd))
        zedRow.findViewById<View>(R.id.btnAdd).performClick()
        // The row is looked up again on each check, since the list can bind Zed to a different
        // view after the change.
        waitUntil("the sent mark") { rows(all).first { it.text(R.id.name) == "Zed Stranger" }.text(R.id.btnAdd) == "Sent" }
        assertTrue(namesOnServer(me, "friend_requests/mine", "friend_requests").contains("Zed Stranger"))
    }

    @Test
    fun pullingTheFriendsTabReloadsAllFriendsFromTheFirstPage() {
        val me = person("Oli", "Viewer")
        val fay = person("Fay", "Fresh")
        server.makeFriends(me, fay)
        server.makeFriends(fay, person("Bea", "First"))
        signInAs(me)
        val tab = friendsTab(openOlderProfile(fay, me))
        val all = tab.requireView().findViewById<RecyclerView>(R.id.recyclerViewAllFriends)
        waitUntil("all friends") { names(all) == listOf("Bea First", "Oli Viewer") }

        server.makeFriends(fay, person("Ada", "New"))
        // Pulling the refresh layout reloads all friends from the first page. Ada, added on the
        // server after the first load, then appears first by name.
        tab.requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayoutMutualFriends).pull()
        waitUntil("the new friend") { names(all) == listOf("Ada New", "Bea First", "Oli Viewer") }
    }
}
