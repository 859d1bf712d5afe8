/*
 * Tests the event edit screen against the test server. openEdit turns the server's JSON for an
 * event into an Event holding one chosen gift and launches the edit screen with it, as the
 * my-events list would. Each test changes fields, presses update, then reads the event back from
 * the server to see what was stored or left alone. One test also listens on the screen's rx event
 * bus for the update it posts.
 */
package com.alrerex.giftwishes.create

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.data.entity.Event
import com.alrerex.giftwishes.events.EventUpdatedEvent
import com.alrerex.giftwishes.ui.eventCreation.eventEdit.EventEditActivity
import com.alrerex.giftwishes.ui.main.profile.privacy.story.hideStory.PrivacyStoryHideFromFragment
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Editing an event, and hiding it from chosen friends. */
class EventEditTest : CreateTestSupport() {

    /**
     * gift picks which of the event's gifts the screen edits (0, the default, is the first), and
     * an index past the last gift throws.
     */
    private fun openEdit(me: Int, eventId: Int, gift: Int = 0): EventEditActivity {
        // As the my-events list does for a "Shooting" gift: the event as the server sent it, holding only that gift.
        val event = Gson().fromJson(server.eventJson(eventId, me), Event::class.java).let { it.copy(gifts = arrayListOf(it.gifts[gift])) }
        return launch(EventEditActivity::class.java, Intent(app, EventEditActivity::class.java).putExtra("Event", event))
    }

    /** Events made by the server's seed have no dates; the edit screen asks for both. */
    private fun pickDates(edit: EventEditActivity) {
        // The start date is picked as today and the end date a week later, each from its own
        // tagged dialog in the activity's fragment manager.
        edit.click(R.id.etStartDate)
        pickDate(edit.supportFragmentManager, "start", 0)
        edit.click(R.id.etEndDate)
        pickDate(edit.supportFragmentManager, "end", 7)
    }

    @Test
    fun editingSendsTheChangesAndUpdatesTheList() {
        val me = server.createUser("Eva", "Lund", "eva", "secret1")
        signInAs(me)
        // The event gets two gifts, Kettle then Tent; openEdit with index 1 edits Tent only.
        val eventId = server.createEvent(me, "Old title", "An old description here", "Kettle", 80.0)
        server.addGift(eventId, "Tent", 120.0)
        val edit = openEdit(me, eventId, 1)
        assertEquals("Old title", edit.textOf(R.id.etEventTitle))
        val updates = mutableListOf<Event>()
        // Subscribing before update is pressed catches the event the screen posts; single later
        // asserts exactly one was posted.
        edit.rxEventBus.filteredObservable(EventUpdatedEvent::class.java).subscribe { updates += it.event }

        pickDates(edit)
        edit.type(R.id.etEventTitle, "New title")
        edit.type(R.id.etGiftName, "Teapot")
        edit.type(R.id.etColor, "Blue")
        edit.click(R.id.btnUpdate)

        // The screen finishes only after the update succeeds, which is what the wait relies on.
        awaitShown("event updated") { edit.isFinishing }
        assertEquals("New title", updates.single().title)
        val event = server.eventJson(eventId, me)
        assertEquals("New title", event["title"].asString)
        // The first two gifts are read in the server's order, with Kettle first.
        val (first, gift) = event.getAsJsonArray("gifts").map { it.asJsonObject }
        assertEquals("Teapot", gift["name"].asString)
        assertEquals("Blue", gift["color"].asString)
        assertEquals("Kettle", first["name"].asString) // only the chosen gift changes
        assertEquals("", first["color"].asString)
    }

    @Test
    fun editNamesAMissingTitleOrDateAndAShortDescription() {
        val me = server.createUser("Ivo", "Sand", "ivo", "secret1")
        signInAs(me)
        val eventId = server.createEvent(me, "Party", "A party for everyone", "Lamp", 60.0)
        val edit = openEdit(me, eventId)

        // A title of only a space counts as missing.
        edit.type(R.id.etEventTitle, " ")
        edit.click(R.id.btnUpdate)
        assertEquals(edit.getString(R.string.enter_event_name), lastToast())

        edit.type(R.id.etEventTitle, "Party")
        edit.click(R.id.btnUpdate)
        // Seeded events have no dates, so the start date is checked next.
        assertEquals(edit.getString(R.string.enter_start_date), lastToast())

        edit.click(R.id.etEndDate)
        pickDate(edit.supportFragmentManager, "end", 7)
        assertEquals("", edit.textOf(R.id.etStartDate)) // the end date stays an end date
        edit.click(R.id.etStartDate)
        pickDate(edit.supportFragmentManager, "start", 0)

        edit.type(R.id.etDescription, "short")
        edit.click(R.id.btnUpdate)
        assertEquals(edit.getString(R.string.enter_event_description), lastToast())
        // The rejected description was never sent, so the server still holds the old one.
        assertEquals("A party for everyone", server.eventJson(eventId, me)["description"].asString)
    }

    @Test
    fun theEventIsHiddenFromTheFriendsChosenInPrivacy() {
        val me = server.createUser("Mia", "Holt", "mia", "secret1")
        val ben = server.createUser("Ben", "Holt", "ben", "secret1")
        val cy = server.createUser("Cy", "Holt", "cy", "secret1")
        server.makeFriends(me, ben)
        server.makeFriends(me, cy)
        signInAs(me)
        val eventId = server.createEvent(me, "Housewarming", "Come see the new place", "Rug", 90.0)
        val edit = openEdit(me, eventId)

        pickDates(edit)
        edit.click(R.id.btnPrivacy)
        val privacy = edit.supportFragmentManager.fragments.first { it is PrivacyStoryHideFromFragment }
        val list = privacy.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // The two friends' row order is not assumed; Ben's row is found by the start of its name
        // text.
        waitUntil("friends") { (list.adapter?.itemCount ?: 0) == 2 }
        idle()
        val benRow = (0 until 2).first {
            list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.name).text.startsWith("Ben")
        }
        list.findViewHolderForAdapterPosition(benRow)!!.itemView.performClick()
        idle()
        edit.onBackPressed() // back from privacy hands the selection to the edit screen
        idle()
        // Back must close the privacy fragment and leave the edit screen showing.
        assertTrue(edit.supportFragmentManager.fragments.none { it is PrivacyStoryHideFromFragment })

        edit.click(R.id.btnUpdate)
        // Only Ben may be hidden, not Cy; with Ben's id 2 the list must read "[2]".
        awaitShown("hidden") { server.eventJson(eventId, me).getAsJsonArray("hide_ids").toString() == "[$ben]" }
        assertTrue(edit.isFinishing)
    }
}
