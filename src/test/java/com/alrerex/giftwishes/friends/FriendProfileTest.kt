/*
 * Robolectric tests of a friend's profile, opened by tapping that friend in the friends tab.
 * openProfile uses the base class's openFriendsTab, rows and shows, then returns the single
 * profile fragment held by the friends fragment's child fragment manager. The first test covers
 * the friend's events, like and unlike, opening the chat and sending a report. The second covers
 * unfriending after a confirm dialog, asking to be friends again, and Back closing only the
 * profile.
 */
package com.alrerex.giftwishes.friends

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.ui.chat.chatSingle.ChatSingleActivity
import com.alrerex.giftwishes.ui.friendProfile.FriendProfileRedesignFragment
import com.alrerex.giftwishes.ui.main.friends.FriendsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.server.AppServer

/** A friend's profile opened from the friends tab. */
class FriendProfileTest : FriendsTestSupport() {

    private fun FriendProfileRedesignFragment.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()

    /**
     * The count is read from the server's event JSON as the viewer sees it, independent of the
     * screen.
     */
    private fun likes(eventId: Int, viewer: Int) = server.eventJson(eventId, viewer).get("total_likes_count").asInt

    @Suppress("UNCHECKED_CAST")
    private fun reports() = AppServer::class.java.getDeclaredField("reports").apply { isAccessible = true }.get(server) as List<String>

    /** Opens [name]'s profile from the friends list. */
    private fun openProfile(name: String): FriendProfileRedesignFragment {
        val tab = openFriendsTab()
        val friends = tab.list(R.id.recyclerViewFriends)
        waitUntil("the friend") { shows(friends, name) }
        row(friends, name).performClick()
        idle()
        // single() fails the test if no profile fragment, or more than one, is attached under the
        // friends fragment.
        return tab.childFragmentManager.fragments.filterIsInstance<FriendProfileRedesignFragment>().single()
    }

    @Test
    fun profileShowsEventsLikesMessagesAndReports() {
        val me = person("Pat", "Viewer")
        val fay = person("Fay", "Friend")
        server.makeFriends(me, fay)
        val eventId = server.createEvent(fay, "Fay's birthday", "Cake", "Kite", 20.0)
        signInAs(me)
        val profile = openProfile("Fay Friend")
        val events = profile.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // The list must be shown on screen as well as hold rows, since rows only lays out whatever
        // children it has.
        waitUntil("the events") { events.isShown && rows(events).isNotEmpty() }
        assertEquals("Fay Friend", profile.text(R.id.tvName))
        assertEquals("Fay's birthday", rows(events)[0].findViewById<TextView>(R.id.title).text.toString())

        rows(events)[0].findViewById<View>(R.id.btnYeay).performClick()
        waitUntil("the like") { likes(eventId, me) == 1 && rows(events)[0].findViewById<TextView>(R.id.tvLikesInfo).text == "1 like" }
        // The unlike tap comes 600 ms of virtual time after the like.
        advance(600)
        rows(events)[0].findViewById<View>(R.id.btnYeay).performClick()
        waitUntil("the unlike") { likes(eventId, me) == 0 && rows(events)[0].findViewById<TextView>(R.id.tvLikesInfo).text == "0 likes" }

        profile.requireView().findViewById<View>(R.id.btnSendDirectMessage).performClick()
        waitUntil("the chat") { shadowOf(app).peekNextStartedActivity() != null }
        // nextStartedActivity takes the recorded intent off the queue, unlike the peek used in the
        // wait.
        assertEquals(ChatSingleActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        profile.requireView().findViewById<View>(R.id.btnReportAccount).performClick()
        // Reporting goes through two dialogs: first the report choice, then the reason, taken each
        // time from the latest dialog.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnReport).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnRacism).performClick()
        waitUntil("the thanks") { lastToast() == "Thank you, your report has been sent" }
        // The chosen reason reaches the server as option 2 in the report line.
        assertTrue(reports().contains("user $me reported user $fay option 2"))
    }

    @Test
    fun unfriendAfterConfirmingThenBefriendAgain() {
        val me = person("Una", "Viewer")
        val bob = person("Bob", "Buddy")
        server.makeFriends(me, bob)
        signInAs(me)
        // The onboarding flags for these three tabs are stored before Main starts.
        onboardingsSeen("my_events", "friends_events", "friends")
        val profile = openProfile("Bob Buddy")
        // Bob has no events, so the empty label showing means the profile has loaded.
        waitUntil("the friendship") { profile.requireView().findViewById<View>(R.id.tvEventsEmpty).isShown }

        profile.requireView().findViewById<View>(R.id.btnAddToFriends).performClick()
        val confirm = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Remove Bob Buddy from your friends?", confirm.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // Only the positive button of the confirm dialog removes the friend.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil("the unfriending") { profile.requireView().findViewById<View>(R.id.btnBeFriends).isShown }
        assertEquals("false", server.userJson(bob, me).get("is_friend").asString)
        assertEquals("Be friends", profile.text(R.id.btnBeFriends))
        // The friends list in the parent FriendsFragment, under the profile, must drop Bob as
        // well.
        val friends = (profile.parentFragment as FriendsFragment).list(R.id.recyclerViewFriends)
        waitUntil("the friends tab under the profile to drop him") { !names(friends).contains("Bob Buddy") }

        profile.requireView().findViewById<View>(R.id.btnBeFriends).performClick()
        waitUntil("the request") { profile.text(R.id.btnBeFriends) == "Request sent" }
        // The new request appears among my sent requests on the server.
        assertEquals(listOf("Bob Buddy"), namesOnServer(me, "friend_requests/mine", "friend_requests"))

        // system Back closes the profile, not the app
        main.onBackPressed()
        idle()
        assertFalse(main.isFinishing)
        // After Back, the activity is still running while the profile fragment is detached.
        assertFalse(profile.isAdded)
    }
}
