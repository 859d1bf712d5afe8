/*
 * Drives the friends tab and the people search against the test server. One test watches a friend
 * request arrive over the app's socket and then be withdrawn, checking the incoming list and the
 * Friends badge each time. The other runs a search with no match, then one with a match, and opens
 * the profile it finds. Each test signs in before starting MainActivity or opening the tab, and
 * every step waits with waitUntil or idle() before it asserts.
 */
package com.alrerex.giftwishes.friends

import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.ui.friendProfile.FriendProfileRedesignFragment
import com.alrerex.giftwishes.ui.searchFriends.SearchFriendsFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.alrerex.giftwishes.ui.main.MainActivity
import com.alrerex.giftwishes.ui.onboarding.OnboardingFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Requests arriving live on the socket, and the people search. */
class LiveRequestsAndSearchTest : FriendsTestSupport() {

    /**
     * Returns null when the Friends tab has no badge, which the last check of the live test relies
     * on.
     */
    private fun badge() = main.findViewById<BottomNavigationView>(R.id.bottomNavigation).getBadge(MainActivity.TAB_FRIENDS)

    @Test
    fun requestsMadeAndWithdrawnByOthersArriveLive() {
        val me = person("Lia", "Live")
        val ray = person("Ray", "Requester")
        signInAs(me)
        // the chats tab opens the socket first; the friends tab's first visit then shows its onboarding page
        onboardingsSeen("my_events", "friends_events", "chat")
        main = start(MainActivity::class.java)
        main.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = MainActivity.TAB_CHATS
        // The FriendRequestsChannel subscription is awaited before it is recorded. That way
        // `before` holds the chats tab's socket, and the later check can tell a new subscription
        // from the old one.
        waitUntil("the app's socket") { sockets(me, "FriendRequestsChannel").isNotEmpty() }
        val socket = chatSocket()
        val before = sockets(me, "FriendRequestsChannel")
        val tab = openFriendsTab(main)
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.onboardingContainer) is OnboardingFragment)
        val incoming = tab.list(R.id.recyclerViewIncomingRequests)
        // the same socket is still the app's, or the one opened again is subscribed
        waitUntil("the app's socket under the onboarding page") {
            chatSocket() === socket || (sockets(me, "FriendRequestsChannel") - before.toSet()).isNotEmpty()
        }
        // The incoming-requests list stays hidden while it has no rows.
        assertFalse(incoming.isShown)

        val requestId = server.sendFriendRequest(ray, me)
        waitUntil("the live request") { shows(incoming, "Ray Requester") }
        // One pending request gives the badge the number 1.
        waitUntil("the badge") { badge()?.isVisible == true && badge()!!.number == 1 }

        // Ray withdraws his own request through the server, not through the app, so the app can
        // only learn of it over the socket.
        callAs(ray, "DELETE", "friend_requests/$requestId/destroy_mine")
        waitUntil("the request to go") { !incoming.isShown }
        assertEquals(null, badge())
    }

    @Test
    fun searchFindsPeopleOrNobodyAndOpensAProfile() {
        val me = person("Sid", "Searcher")
        person("Quincy", "Zebrafind")
        signInAs(me)
        val tab = openFriendsTab()
        tab.requireView().findViewById<TextView>(R.id.btnSearch).performClick()
        idle()
        val search = tab.childFragmentManager.fragments.filterIsInstance<SearchFriendsFragment>().single()
        val input = search.requireView().findViewById<EditText>(R.id.etSearchInput)
        val results = search.requireView().findViewById<RecyclerView>(R.id.friendsSearchResults)

        input.setText("nobody-by-this-name")
        // Sending IME_ACTION_SEARCH to the field starts the search, as the keyboard's search key
        // would.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitUntil("the empty answer") { lastToast() == "Nobody found" }
        // A failed search leaves the results adapter empty as well as showing the toast.
        assertEquals(0, results.adapter!!.itemCount)

        // The lower-case query is expected to find "Quincy Zebrafind", so the match ignores case.
        input.setText("zebrafind")
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitUntil("the result") { shows(results, "Quincy Zebrafind") }
        assertEquals(listOf("Quincy Zebrafind"), names(results))

        row(results, "Quincy Zebrafind").performClick()
        idle()
        // The profile opens inside the search fragment's child manager, and single() fails if
        // there are none or several.
        val profile = search.childFragmentManager.fragments.filterIsInstance<FriendProfileRedesignFragment>().single()
        waitUntil("the profile") { profile.requireView().findViewById<TextView>(R.id.tvName).text.toString() == "Quincy Zebrafind" }
    }
}
