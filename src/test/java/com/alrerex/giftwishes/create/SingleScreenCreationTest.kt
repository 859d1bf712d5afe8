/*
 * Drives EventCreationActivity under Robolectric from sign-in to the done screen, using helpers
 * inherited from CreateTestSupport. createEvent is the common path: it fills the form through
 * fillEvent and pickWish, takes and crops a cover photo, waits for the price conversion and then
 * submits. The submit happens while the test holds the server's monitor, so the answer cannot come
 * until the block ends, and the activity can be stopped before it arrives. The other tests check
 * what the server stored, the toasts the form shows in the order it checks its fields, a camera
 * result delivered to a recreated activity, and each button of EventCreatedFragment.
 */
package com.alrerex.giftwishes.create

import android.app.Activity
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.provider.MediaStore
import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.ui.dialogs.ShareEventDialog
import com.alrerex.giftwishes.ui.eventCreation.EventCreationActivity
import com.alrerex.giftwishes.ui.eventCreation.done.EventCreatedFragment
import com.alrerex.giftwishes.ui.main.profile.CropImageActivity
import com.alrerex.giftwishes.ui.presetFrame.PresetFrameActivity
import com.alrerex.giftwishes.ui.selectShop.SelectShopActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The one-page creation screen, and the done screen it ends on. */
class SingleScreenCreationTest : CreateTestSupport() {

    private fun pickEndDate(screen: EventCreationActivity) {
        // The end date comes from the picker this button opens; pickDate answers that picker
        // through the activity's fragment manager.
        screen.click(R.id.btnAddEndDate)
        pickDate(screen.supportFragmentManager, "end", 10)
    }

    /** The shop screen hands back the wish: its link, a screenshot, the price and currency. */
    private fun pickWish(screen: EventCreationActivity, price: String) {
        screen.click(R.id.btnPickWish)
        // peek leaves the request in the shadow's queue, unlike nextStartedActivityForResult, so
        // the reply below can still be matched to it.
        val shop = shadowOf(screen).peekNextStartedActivityForResult()!!.intent
        assertEquals(SelectShopActivity::class.java.name, shop.component!!.className)
        // The price travels as a String extra. The screen later shows it converted, as the wait
        // for "300.0" shows.
        answer(screen, Intent().putExtra("EventLink", "https://www.amazon.com/item/1")
            .putExtra("FilePath", smallBitmap("shot.png").path).putExtra("ConvertedPrice", price).putExtra("Currency", "USD"))
    }

    /** Fills everything but the photos and the wish. */
    private fun fillEvent(screen: EventCreationActivity) {
        screen.type(R.id.etEventTitle, "Graduation party")
        screen.type(R.id.etDescription, "Finally done with school")
        pickEndDate(screen)
        screen.type(R.id.etGiftName, "Laptop")
    }

    /** [leaveWhileSending]: the person leaves the app before the server answers the creation. */
    private fun createEvent(me: Int, leaveWhileSending: Boolean = false): EventCreationActivity {
        // The profile address is saved before launch because the shipping dialog answered below
        // takes the profile's address.
        signInAs(me)
        saveProfileAddress()
        grantImagePermissions()
        val screen = launch(EventCreationActivity::class.java)
        fillEvent(screen)
        // Tapping the cover area opens the photo flow that takePhotoAndCrop completes before the
        // shop is opened.
        screen.click(R.id.layoutEventCover)
        takePhotoAndCrop(screen)
        pickWish(screen, "300")
        // The USD text fills in only after rates arrive, so the submit must wait for it. The "300"
        // from the shop shows formatted as a double.
        waitUntil("rates") { screen.textOf(R.id.tvPriceInUsd).endsWith("300.0") }
        // While the test holds the server it answers nothing.
        synchronized(server) {
            // Submitting and, when asked, stopping the activity both happen before the monitor is
            // released, so any reply reaches a screen that is already in the background.
            screen.click(R.id.btnAddShippingAddress)
            clickDialogButton(DialogInterface.BUTTON_NEGATIVE) // "Yes": the profile's address
            // pause().stop() takes the activity off screen while the creation request is still
            // unanswered.
            if (leaveWhileSending) controllerOf(screen).pause().stop()
        }
        if (leaveWhileSending) {
            // Waits until the server has stored the event. idle then drains the main looper, so
            // the app handles the answer while it is still stopped.
            awaitShown("the event is stored") { eventsOf(me).size == 1 }
            idle()
            // Only on this return should the done fragment appear; the wait below serves both
            // paths.
            controllerOf(screen).restart().resume()
        }
        // Both the plain path and the background path must end with EventCreatedFragment attached.
        awaitShown("event created") { screen.supportFragmentManager.fragments.any { it is EventCreatedFragment } }
        return screen
    }

    @Test
    fun theOnePageScreenCreatesTheEventWithTheShopsGift() {
        val me = server.createUser("Noa", "Dahl", "noa", "secret1")
        createEvent(me)
        // single() also fails unless exactly one event was stored for this user.
        val event = eventsOf(me).single()
        assertEquals("Graduation party", event["title"].asString)
        // The stored photo is a URL, not the local cropped file the screen held.
        assertTrue(event["photo"].toString().contains("http"))
        val gift = event.getAsJsonArray("gifts")[0].asJsonObject
        assertEquals("Laptop", gift["name"].asString)
        assertEquals("https://www.amazon.com/item/1", gift["link"].asString)
        // The server holds 300.0 as a number, from the "300" string the shop returned.
        assertEquals(300.0, gift["price"].asDouble, 0.0)
    }

    @Test
    fun theOnePageScreenNamesTheMissingPhotoAndTooLowAPrice() {
        signInAs(server.createUser("Kim", "Ros", "kim", "secret1"))
        val screen = launch(EventCreationActivity::class.java)
        // With nothing filled in, the title is the first check to fail.
        screen.click(R.id.btnAddShippingAddress)
        assertEquals(screen.getString(R.string.enter_event_name), lastToast())

        fillEvent(screen)
        // A gift can also be given by typing its link and price instead of picking one in the
        // shop.
        screen.type(R.id.etGiftLink, "https://shop.example/x")
        // 40 is refused as below the minimum and 70 passes, so the minimum lies between the two.
        screen.type(R.id.etGiftPrice, "40")
        screen.click(R.id.btnAddShippingAddress)
        assertEquals(screen.getString(R.string.minimum_gift_price), lastToast())

        screen.type(R.id.etGiftPrice, "70")
        screen.click(R.id.btnAddShippingAddress)
        // The photo is checked only after the price passes; no photo was taken here, so this is
        // the toast left.
        assertEquals(screen.getString(R.string.enter_event_photo), lastToast())
    }

    @Test
    fun anEventCreatedWhileTheAppIsInTheBackgroundShowsItsDoneScreenOnReturn() {
        // createEvent holds the assertion: it times out unless the done fragment appears after the
        // restart.
        createEvent(server.createUser("Uma", "Lind", "umabg", "secret1"), leaveWhileSending = true)
    }

    @Test
    fun aPhotoTakenWhileTheScreenWasRecreatedGoesOnToTheCropScreen() {
        signInAs(server.createUser("Ida", "Berg", "idarecreated", "secret1"))
        grantImagePermissions()
        // setup() takes the activity through create, start and resume.
        val controller = Robolectric.buildActivity(EventCreationActivity::class.java).setup()
        controller.get().click(R.id.layoutEventCover)
        // The first menu item starts the camera, as the EXTRA_OUTPUT read from the next intent
        // shows.
        choosePhotoMenuItem(0)
        val camera = shadowOf(controller.get()).nextStartedActivityForResult.intent
        // The test writes the picture to the output URI itself, as a camera app would.
        smallBitmap().copyTo(File(camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!.path!!), overwrite = true)

        // recreate builds a new activity instance, so the result below reaches a screen that did
        // not start the camera.
        controller.recreate()
        // The result is delivered with the original camera intent, so the new instance has to
        // resolve the photo from its own state.
        shadowOf(controller.get()).receiveResult(camera, Activity.RESULT_OK, null)
        idle()
        val crop = shadowOf(controller.get()).nextStartedActivityForResult.intent
        assertEquals(CropImageActivity::class.java.name, crop.component!!.className)
        // The controller was built directly rather than through launch, so it is torn down here.
        controller.pause().stop().destroy()
    }

    @Test
    fun theDoneScreenCopiesTheLinkSharesAndCloses() {
        val me = server.createUser("Lev", "Marr", "lev", "secret1")
        val screen = createEvent(me)
        // The done fragment is the one createEvent waited for.
        val done = screen.supportFragmentManager.fragments.first { it is EventCreatedFragment }
        val publicId = eventsOf(me).single()["public_id"].asString

        val link = done.requireView().findViewById<android.widget.TextView>(R.id.tvEventDeepLink)
        link.performClick(); idle()
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        // The copied link ends with the stored event's public id as the id query parameter.
        assertTrue(clip.getItemAt(0).text.endsWith("?id=$publicId"))
        assertEquals(screen.getString(R.string.copied), lastToast())

        done.requireView().findViewById<android.view.View>(R.id.btnShareLink).performClick(); idle()
        val share = done.childFragmentManager.fragments.first { it is ShareEventDialog } as ShareEventDialog
        share.requireView().findViewById<android.view.View>(R.id.btnShareMail).performClick(); idle()
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The mail share wraps its text in the chooser's EXTRA_INTENT, and that text is the public
        // id alone.
        assertEquals(publicId, chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))

        // Instagram story: the framed picture from PresetFrameActivity goes to Instagram's story intent
        val instagram = ComponentName("com.instagram.android", "com.instagram.Story")
        // Registering an activity with the story action's filter lets the package manager resolve
        // the story intent, so the app goes on to start it.
        shadowOf(app.packageManager).addActivityIfNotPresent(instagram)
        shadowOf(app.packageManager).addIntentFilterForActivity(instagram,
            IntentFilter("com.instagram.share.ADD_TO_STORY").apply { addCategory(Intent.CATEGORY_DEFAULT); addDataType("image/jpeg") })
        // the phone's gallery stores the framed picture
        val saved = java.io.ByteArrayOutputStream()
        val resolver = shadowOf(app.contentResolver)
        // Inserts into the media store get ids from 70, and output streams for 70 and 71 are
        // registered so that writes to either row land in the same buffer.
        resolver.setNextDatabaseIdForInserts(70)
        for (id in 70..71) resolver.registerOutputStream(android.net.Uri.parse("${android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI}/$id"), saved)
        done.requireView().findViewById<android.view.View>(R.id.btnShareToInstagram).performClick(); idle()
        // The share button first asks PresetFrameActivity for a framed picture, read with peek so
        // the result can still be answered.
        val frameRequest = shadowOf(screen).peekNextStartedActivityForResult()!!.intent
        assertEquals(PresetFrameActivity::class.java.name, frameRequest.component!!.className)
        // Robolectric does not start requested activities, so the test launches the frame screen
        // itself with the request intent.
        val frame = launch(PresetFrameActivity::class.java, frameRequest)
        // The frame screen finishes by itself once its framed file is written.
        waitUntil("framed picture") { frame.isFinishing }
        val framed = shadowOf(frame)
        assertEquals(Activity.RESULT_OK, framed.resultCode)
        assertTrue(java.io.File(framed.resultIntent.getStringExtra("filePath")!!).exists())
        // Handing the frame screen's result back to the creation screen is what triggers the story
        // intent.
        answer(screen, framed.resultIntent)
        val story = shadowOf(screen).nextStartedActivityForResult.intent
        assertEquals("com.instagram.share.ADD_TO_STORY", story.action)
        // The picture goes out as a media-store content URI, not as a file path.
        assertTrue("story picture ${story.data}", story.data.toString().startsWith("content://media/"))

        done.requireView().findViewById<android.view.View>(R.id.btnDone).performClick(); idle()
        // Done finishes the whole creation activity, not just the fragment.
        assertTrue(screen.isFinishing)
    }
}
