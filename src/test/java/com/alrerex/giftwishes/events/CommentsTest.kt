/*
 * Exercises CommentEventDialog against the fake server. openComments signs in, waits until the
 * my-events tab lists exactly one event, taps that row's comment button and keeps the dialog in
 * sheet. Comments are seeded as another user through comment(), and results are checked in two
 * places: the rows of the sheet's list, and the server's copy read through comments(). Each tap
 * into a dialog is followed by idle so that its views exist before the next lookup.
 */
package com.alrerex.giftwishes.events

import android.app.Dialog
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.ui.dialogs.CommentEventDialog
import com.alrerex.giftwishes.ui.main.MainActivity
import com.alrerex.giftwishes.ui.main.myEvents.tabEvents.MyEventsTabFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

/** The comments sheet of an event, opened from the my-events tab. */
class CommentsTest : EventsAppTest() {

    /**
     * Both are set by openComments, which must run before list or send is used.
     */
    private lateinit var main: MainActivity
    private lateinit var sheet: CommentEventDialog

    /**
     * Row 0 is the tab's only event, since openComments waits for a count of one.
     */
    private fun eventRow() = rows(main.fragment(MyEventsTabFragment::class.java)!!.requireView().findViewById(R.id.recyclerView))[0]

    private fun openComments(me: Int) {
        signInAs(me)
        main = start(MainActivity::class.java)
        waitUntil("event listed") {
            main.fragment(MyEventsTabFragment::class.java)?.view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter?.itemCount == 1
        }
        eventRow().find(R.id.btnCommentFriendsEvent).tap()
        sheet = main.dialog(CommentEventDialog::class.java)
    }

    /**
     * A getter, so each read looks the list up in the sheet's current view.
     */
    private val list get() = sheet.requireView().findViewById<RecyclerView>(R.id.recyclerViewComments)

    private fun send(text: String) {
        (sheet.requireView().find(R.id.etCommentInput) as EditText).setText(text)
        sheet.requireView().find(R.id.btnSendComment).performClick()
        idle()
    }

    @Test
    fun listsByPagesAddsAndRepliesAndTheEventCountsThem() {
        val me = person("Pam")
        val friend = person("Quin")
        server.makeFriends(me, friend)
        val event = server.createEvent(me, "Party", "fun", "Bike", 100.0)
        // 21 comments is one more than the first page holds, so the last one comes only from a
        // second page request.
        repeat(21) { comment(friend, event, "Hi $it") }
        openComments(me)

        // The first request shows 20 comments. rows() lays out every row, which brings the end
        // into view and loads the 21st.
        waitUntil("first page") { list.adapter!!.itemCount == 20 }
        waitUntil("next page once the end shows") { rows(list).size == 21 }
        // The oldest comment, "Hi 0", comes first.
        assertTrue(rows(list)[0].text(R.id.tvCommentText).endsWith("Hi 0"))

        send("Thanks all")
        // 22 is the 21 seeded comments plus the one just sent, checked on both the server and the
        // list.
        waitUntil("comment added") { comments(me, event).any { it.get("text").asString == "Thanks all" } && list.adapter!!.itemCount == 22 }
        // The tab's row for the event shows the new count once the event is refreshed.
        waitUntil("event refreshed") { eventRow().text(R.id.tvCommentsInfo) == main.getString(R.string.comments_number, 22) }

        // Tapping a comment offers to reply to it.
        rows(list)[1].find(R.id.tvCommentText).performClick()
        idle()
        // The tap opened a plain dialog, so its reply button is found through the latest dialog.
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.btnReply).performClick()
        idle()
        send("Hi back")
        // Index 1 of the server's list is the comment tapped in row 1, so the list and the server
        // share one order.
        val parent = comments(me, event)[1]
        waitUntil("reply stored under its comment") {
            comments(me, event)[1].getAsJsonObject("children").getAsJsonArray("comments").any { it.asJsonObject.get("text").asString == "Hi back" }
        }
        assertEquals("Hi 1", parent.get("text").asString)
    }

    @Test
    fun theEventOwnerDeletesACommentAndReportsAnother() {
        val me = person("Roy")
        val friend = person("Sue")
        server.makeFriends(me, friend)
        val event = server.createEvent(me, "Party", "fun", "Bike", 100.0)
        // rude is seeded first, so it is row 0 of the list.
        val rude = comment(friend, event, "rude")
        comment(friend, event, "spam link")
        openComments(me)
        waitUntil("comments listed") { rows(list).size == 2 }

        rows(list)[0].performLongClick()
        idle()
        // confirm answers the delete confirmation that the long press raised.
        confirm()
        waitUntil("deleted") { comments(me, event).none { it.get("id").asInt == rude } && rows(list).size == 1 }

        // Row 0 now holds "spam link".
        rows(list)[0].performClick()
        idle()
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.btnReport).performClick()
        idle()
        // The report button opens a second dialog, where btnSpam picks the reason.
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.btnSpam).performClick()
        waitUntil("reported") { lastToast() == main.getString(R.string.reported_successfully) }
    }
}
