/*
 * Drives the event creation screens with Robolectric against the test server, and checks both what
 * the screens show and what the server stores. Each test signs in a newly created user and opens
 * the three-page flow, either through launch, which keeps the controller so camera, crop and
 * address results can be answered, or from the templates screen through follow. It then fills the
 * pages by typing into fragment views and clicking, and reads the stored events back with
 * eventsOf. Clicks and pickers idle the main looper before the next assertion, and each page is
 * named by the ViewPager's current item: 0, 1 or 2.
 */
package com.alrerex.giftwishes.create

import android.app.Activity
import android.content.DialogInterface
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.ui.eventCreation.done.EventCreatedFragment
import com.alrerex.giftwishes.ui.eventCreation.redesign.EventCreationRedesignActivity
import com.alrerex.giftwishes.ui.eventCreation.redesign.EventCreationStep1Fragment
import com.alrerex.giftwishes.ui.eventCreation.redesign.EventCreationStep2Fragment
import com.alrerex.giftwishes.ui.eventCreation.redesign.EventCreationStep3Fragment
import com.alrerex.giftwishes.ui.eventTemplates.EventTemplatesActivity
import com.alrerex.giftwishes.ui.presetFrame.PresetFrameActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import android.widget.TextView
import com.alrerex.giftwishes.ui.main.profile.privacy.story.hideStory.PrivacyStoryHideFromFragment
import com.alrerex.giftwishes.ui.shippingAddress.ShippingAddressActivity

/** A template opens the three-step flow, which creates the event. */
class EventCreationFlowTest : CreateTestSupport() {

    /**
     * Finds the first fragment of cls in the activity's own fragment manager and throws if none is
     * attached, so the step page must already exist when it is asked for.
     */
    private fun EventCreationRedesignActivity.page(cls: Class<out Fragment>): Fragment =
        supportFragmentManager.fragments.first { cls.isInstance(it) }

    /**
     * Only sets the text, with no idle afterwards, so work the screen posts in reaction runs at
     * the next click, picker or wait; requireView throws if the fragment has no view.
     */
    private fun Fragment.type(id: Int, text: String) = requireView().findViewById<EditText>(id).setText(text)

    /**
     * The idle after the click lets posted work such as dialogs, page changes and toasts happen
     * before the caller's next check.
     */
    private fun Fragment.click(id: Int) { requireView().findViewById<android.view.View>(id).performClick(); idle() }

    /**
     * The index is zero-based, so the tests' 0, 1 and 2 stand for steps one to three.
     */
    private fun EventCreationRedesignActivity.currentPage() = findViewById<ViewPager>(R.id.viewPager).currentItem

    /** Picks the end date in the date dialog the end-date field opens: a week from today. */
    private fun pickEndDate(step1: Fragment) {
        // The click must leave the dialog in step 1's child fragment manager under the tag "end",
        // which is where pickDate looks it up.
        step1.click(R.id.etEndDate)
        pickDate(step1.childFragmentManager, "end", 7)
    }

    /** Fills the first two steps, the gift with a camera photo, and goes on to the third. */
    private fun fillFirstTwoSteps(flow: EventCreationRedesignActivity, title: String, description: String,
                                  giftName: String, giftLink: String, price: String) {
        // Next moves to page 1 only if step 1 accepts its fields, so the assertion below fails at
        // once on a rejected step.
        val step1 = flow.page(EventCreationStep1Fragment::class.java)
        step1.type(R.id.etEventTitle, title)
        step1.type(R.id.etDescription, description)
        pickEndDate(step1)
        step1.click(R.id.btnNext)
        assertEquals(1, flow.currentPage())

        val step2 = flow.page(EventCreationStep2Fragment::class.java)
        step2.type(R.id.etGiftName, giftName)
        step2.type(R.id.etGiftLink, giftLink)
        step2.type(R.id.etGiftPrice, price)
        // The USD price is filled in later rather than on typing, hence the wait; with price "120"
        // the text must end in "120.0".
        waitUntil("price in USD") { step2.requireView().findViewById<TextView>(R.id.tvPriceInUsd).text.endsWith("$price.0") }
        // The cover button opens the photo menu; takePhotoAndCrop picks the camera, writes a PNG
        // to the camera's output file, then answers the crop screen. This needs flow to have come
        // from launch, whose controller answer uses.
        step2.click(R.id.btnAddEventCoverStep2)
        takePhotoAndCrop(flow)
        // Next moves on to page 2 only once step 2 has its photo and fields.
        step2.click(R.id.btnNext)
        assertEquals(2, flow.currentPage())
    }

    @Test
    fun aTemplatePrefillsTheFlowAndTheLastRowStartsEmpty() {
        signInAs(server.createUser("Tia", "Moss", "tia", "secret1"))
        val templates = start(EventTemplatesActivity::class.java)
        val list = templates.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil("templates") { (list.adapter?.itemCount ?: 0) > 1 }
        assertEquals(6, list.adapter!!.itemCount) // five seeded templates and "add your own"

        // Tapping a template finishes the templates screen and starts the flow, which follow then
        // builds from the last started intent.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idle()
        assertTrue(templates.isFinishing)
        val flow = follow() as EventCreationRedesignActivity
        val step1 = flow.page(EventCreationStep1Fragment::class.java)
        assertEquals("Wedding", step1.requireView().findViewById<EditText>(R.id.etEventTitle).text.toString())

        val again = start(EventTemplatesActivity::class.java)
        val rows = again.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil("templates") { (rows.adapter?.itemCount ?: 0) > 1 }
        // Row 5 may not be laid out yet, and findViewHolderForAdapterPosition returns null for
        // unbound rows, so the list scrolls to it first.
        rows.scrollToPosition(5); idle()
        rows.findViewHolderForAdapterPosition(5)!!.itemView.performClick()
        idle()
        val empty = follow() as EventCreationRedesignActivity
        assertEquals("", empty.page(EventCreationStep1Fragment::class.java).requireView().findViewById<EditText>(R.id.etEventTitle).text.toString())
    }

    @Test
    fun threeStepsCreateTheEventWithACameraPhotoANewAddressAndHiddenFromAFriend() {
        // The friendship is what puts Per in the privacy list; the image permissions and the fake
        // camera app let the camera item start a capture.
        val me = server.createUser("Ola", "Berg", "ola", "secret1")
        val per = server.createUser("Per", "Berg", "per", "secret1")
        server.makeFriends(me, per)
        signInAs(me)
        grantImagePermissions()
        val flow = launch(EventCreationRedesignActivity::class.java)

        fillFirstTwoSteps(flow, "My birthday", "Turning thirty this year", "Bicycle", "https://shop.example/bike", "120")

        // hide the event from Per
        flow.click(R.id.btnPrivacy)
        val privacy = flow.supportFragmentManager.fragments.first { it is PrivacyStoryHideFromFragment }
        val friends = privacy.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Exactly one friend is expected, so row 0 is Per; tapping it marks him hidden before back
        // returns to the flow.
        waitUntil("friends") { (friends.adapter?.itemCount ?: 0) == 1 }
        friends.findViewHolderForAdapterPosition(0)!!.itemView.performClick(); idle()
        privacy.click(R.id.btnBack)

        val step3 = flow.page(EventCreationStep3Fragment::class.java)
        step3.type(R.id.etSize, "M")
        step3.type(R.id.etColor, "Red")
        step3.click(R.id.btnCreate)
        // no address in the profile: "Change" opens the address screen in change mode
        clickDialogButton(DialogInterface.BUTTON_POSITIVE)
        // peek leaves the request queued, so answer can take it later with
        // nextStartedActivityForResult.
        val addressRequest = shadowOf(flow).peekNextStartedActivityForResult()!!.intent
        assertTrue(addressRequest.getBooleanExtra("is_change_mode", false))
        // The address screen is driven as its own kept screen, started with the flow's request so
        // it opens in change mode.
        val address = launch(ShippingAddressActivity::class.java, addressRequest)
        address.type(R.id.etStreetAddress, "5 Elm Rd")
        address.type(R.id.etCountry, "US")
        address.type(R.id.etCity, "Salem")
        address.type(R.id.etPostalCode, "01970")
        address.click(R.id.btnSave)
        // Save must finish the screen, and its result intent is then handed to the flow as
        // RESULT_OK through pause, result and resume.
        assertTrue(address.isFinishing)
        answer(flow, shadowOf(address).resultIntent)

        awaitShown("event created") { flow.supportFragmentManager.fragments.any { it is EventCreatedFragment } }
        // single also checks that exactly one event was stored.
        val event = eventsOf(me).single()
        assertEquals("My birthday", event["title"].asString)
        val gift = event.getAsJsonArray("gifts")[0].asJsonObject
        assertEquals("Bicycle", gift["name"].asString)
        // The typed "120" comes back from the server as the number 120.0.
        assertEquals(120.0, gift["price"].asDouble, 0.0)
        assertEquals("M", gift["size"].asString)
        // Checks only that the photo field holds a URL, which shows the cropped photo was
        // uploaded.
        assertTrue(gift["photo"].toString().contains("http"))
        // The hidden list is read as JSON text and waited for, since it may be stored after the
        // event; with Per's id 2 it must read "[2]".
        waitUntil("hidden from Per") { eventsOf(me).single().getAsJsonArray("hide_ids").toString() == "[$per]" }

        // Instagram story of this event, which has no cover: the frame screen hands back its picture
        flow.page(EventCreatedFragment::class.java).click(R.id.btnShareToInstagram)
        // The frame screen is started from the flow's pending request and must finish by itself
        // with RESULT_OK.
        val frame = launch(PresetFrameActivity::class.java, shadowOf(flow).peekNextStartedActivityForResult()!!.intent)
        waitUntil("framed picture") { frame.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(frame).resultCode)
    }

    @Test
    fun anEventCreatedWhileTheAppIsInTheBackgroundShowsItsDoneScreenOnReturn() {
        val me = server.createUser("Liv", "Berg", "livbg", "secret1")
        signInAs(me)
        // With a saved profile address the address dialog can be answered with the profile's
        // address, and no address screen is needed.
        saveProfileAddress()
        grantImagePermissions()
        val flow = launch(EventCreationRedesignActivity::class.java)
        fillFirstTwoSteps(flow, "Moving day", "New flat, new lamps", "Lamp", "https://shop.example/lamp", "60")

        // While the test holds the server it answers nothing: the person leaves the app meanwhile.
        synchronized(server) {
            // The click, the dialog answer and the stop all happen while the server is held, so
            // its reply can only come after the flow is stopped.
            flow.page(EventCreationStep3Fragment::class.java).click(R.id.btnCreate)
            clickDialogButton(DialogInterface.BUTTON_NEGATIVE) // "Yes": the profile's address
            controllerOf(flow).pause().stop()
        }
        // Once the server is released, the event is stored while the screen is still in the
        // background.
        awaitShown("the event is stored") { eventsOf(me).size == 1 }
        // Runs whatever the reply posted while the flow is stopped, before it comes back.
        idle()
        // The done screen must appear once the flow is restarted and resumed, even though the
        // reply came while it was stopped.
        controllerOf(flow).restart().resume()
        awaitShown("event created") { flow.supportFragmentManager.fragments.any { it is EventCreatedFragment } }
    }

    @Test
    fun missingFieldsEachShowTheirMessageOnTheirPage() {
        signInAs(server.createUser("Rui", "Vale", "rui", "secret1"))
        saveProfileAddress()
        val flow = launch(EventCreationRedesignActivity::class.java)
        // Create on step 3 checks the pages in order, and each failure shows a toast and moves to
        // the page that needs fixing.
        val step3 = flow.page(EventCreationStep3Fragment::class.java)
        step3.click(R.id.btnCreate)
        assertEquals(flow.getString(R.string.enter_event_name), lastToast())
        // The first failure, a missing title, moves the pager back to page 0.
        assertEquals(0, flow.currentPage())

        val step1 = flow.page(EventCreationStep1Fragment::class.java)
        step1.type(R.id.etEventTitle, "Trip")
        step1.type(R.id.etDescription, "too short")
        step3.click(R.id.btnCreate)
        assertEquals(flow.getString(R.string.enter_event_description), lastToast())

        step1.type(R.id.etDescription, "A long trip to the mountains")
        step3.click(R.id.btnCreate)
        assertEquals(flow.getString(R.string.enter_end_date), lastToast())

        pickEndDate(step1)
        val step2 = flow.page(EventCreationStep2Fragment::class.java)
        step2.type(R.id.etGiftName, "Tent")
        step3.click(R.id.btnCreate)
        assertEquals(flow.getString(R.string.gift_link_empty), lastToast())
        // A missing link moves the pager to the gift page, page 1.
        assertEquals(1, flow.currentPage())

        step2.type(R.id.etGiftLink, "https://shop.example/tent")
        step2.type(R.id.etGiftPrice, "45")
        step3.click(R.id.btnCreate)
        assertEquals(flow.getString(R.string.minimum_gift_price), lastToast())
        // A rejected price stops before the address dialog, so none is showing.
        assertTrue(latestDialog() == null || !latestDialog()!!.isShowing)

        // no gift photo: the server refuses, and its text is what the toast names
        step2.type(R.id.etGiftPrice, "70")
        step3.click(R.id.btnCreate)
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE) // "Yes": the profile's address
        // The server's answer comes back asynchronously, so the toast is waited for rather than
        // read at once.
        waitUntil("the server's refusal") { lastToast() == "something wrong, please look at Gift photo is required" }
    }
}
