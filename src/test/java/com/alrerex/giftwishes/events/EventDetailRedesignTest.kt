/*
 * Opens EventDetailRedesignActivity through its static startActivity with an Event parsed from the
 * server's JSON, then follows the started intent into the new activity. The test then uses the
 * title toggle, the share menu and the share-to-friend dialog. The last step is checked on the
 * server, which must hold a message in the conversation between the two befriended users.
 */
package com.alrerex.giftwishes.events

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.data.entity.Event
import com.alrerex.giftwishes.ui.dialogs.ShareEventDialog
import com.alrerex.giftwishes.ui.dialogs.ShareEventToDMDialog
import com.alrerex.giftwishes.ui.main.MainActivity
import com.alrerex.giftwishes.ui.myEventDetail.redesign.EventDetailRedesignActivity
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu

/** The redesigned detail opens through its startActivity and its own buttons work. */
class EventDetailRedesignTest : EventsAppTest() {

    @Test
    fun opensAndItsTitleButtonShareAndShareToAFriendWork() {
        val me = person("Dan")
        val friend = person("Eli")
        server.makeFriends(me, friend)
        val id = server.createEvent(me, "Gala", "A long evening with music, food and many friends, all night long.", "Tie", 25.0)
        signInAs(me)
        val main = start(MainActivity::class.java)
        val event = Gson().fromJson(server.eventJson(id, me), Event::class.java)
        EventDetailRedesignActivity.startActivity(main, event, false)
        // startActivity only records an intent under Robolectric; follow turns it into the running
        // activity.
        val detail = follow() as EventDetailRedesignActivity
        assertEquals("Gala", detail.textOf(R.id.tvEventTitle))
        assertEquals("Tie", rows(detail.findViewById(R.id.recyclerViewGifts))[0].text(R.id.tvTitle))

        // btnTitleRight expands the long description: maxLines becomes 10 and the toggle then
        // reads "show less".
        detail.click(R.id.btnTitleRight)
        assertEquals(10, (detail.view(R.id.tvDescription) as TextView).maxLines)
        assertEquals(detail.getString(R.string.show_less), detail.textOf(R.id.btnShowMore))

        detail.click(R.id.btnShareEvent)
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        // The popup's listener is called directly with the moreOptions item, since the menu is not
        // tapped.
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(R.id.moreOptions))
        idle()
        detail.dialog(ShareEventDialog::class.java)

        detail.click(R.id.btnShareEventToDM)
        val share = detail.dialog(ShareEventToDMDialog::class.java)
        val friends = share.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil("friends listed") { rows(friends).size == 1 }
        // The only friend is the one befriended above, so row 0 sends to them.
        rows(friends)[0].find(R.id.btnSend).tap()
        waitUntil("shared") { server.messageBodies(server.conversationOf(me, friend)).isNotEmpty() }
    }
}
