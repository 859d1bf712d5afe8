/*
 * Covers the create-profile form. fill types the names, username, email and password, and picks a
 * birth date through the date picker. The tests then go through Next, the emailed code step and
 * Next again. They check four things: the main screen opens with the user stored on the server;
 * the date sent matches the picked day even in time zones far from UTC; a date picked after a
 * rotation is shown; and a taken username or a wrong code shows its toast. The advance calls space
 * out taps so that none falls within the screen's one-second lock.
 */
package com.alrerex.giftwishes.auth

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.view.View
import com.alrerex.giftwishes.AppTest
import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.ui.auth.createProfile.CreateProfileActivity
import com.alrerex.giftwishes.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.TimeZone

class RegistrationTest : AppTest() {

    /** Fills the registration form; the date comes from the date picker. */
    private fun CreateProfileActivity.fill(username: String, email: String) {
        type(R.id.etFirstName, "Eve")
        type(R.id.etLastName, "Gray")
        type(R.id.etUsername, username)
        type(R.id.etEmail, email)
        type(R.id.etNewPassword, "secret12")
        click(R.id.etDateOfBirth)
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // Months in updateDate count from 0, so 2 is March: the field then reads 5/3/1990, and the
        // server date starts with 1990-03-05.
        picker.updateDate(1990, 2, 5)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // the screen ignores a second tap within a second (canOpen)
        advance(1000)
    }

    @Test
    fun registersConfirmsTheMailedCodeAndOpensMain() {
        val screen = start(CreateProfileActivity::class.java)
        // Started with no extras, the form shows the password field.
        assertEquals(View.VISIBLE, screen.view(R.id.inputLayoutPassword).visibility)
        screen.fill("evenew", "eve@example.org")
        assertEquals("5/3/1990", screen.textOf(R.id.etDateOfBirth))
        advance(1000)
        screen.click(R.id.btnNext)
        waitUntil("code entry") { screen.view(R.id.inputLayoutCode).visibility == View.VISIBLE }
        // The code step names the address the code was sent to.
        assertEquals(app.getString(R.string.confirmation_was_sent_to, "eve@example.org"), screen.textOf(R.id.tvConfirmationCode))

        // The server files the confirmation code under the username, not the email.
        screen.type(R.id.etCode, server.lastCode("evenew")!!)
        advance(1000)
        screen.click(R.id.btnNext)
        waitUntil("main opens") { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        val id = server.userIdByUsername("evenew")!!
        assertEquals(id, prefs().getObject("user_id", Int::class.java))
        val user = server.userJson(id, id)
        assertEquals("Eve", user.get("first_name").asString)
        assertEquals("eve@example.org", user.get("email").asString)
        // Only a non-empty value is required here; the exact day is checked in the time-zone test.
        assertTrue(user.get("birth_date").asString.isNotEmpty())
    }

    @Test
    fun theBirthDateSentIsThePickedDayFarFromUtc() {
        // Saved so the finally block can restore the process-wide default zone for the tests that
        // follow.
        val zone = TimeZone.getDefault()
        try {
            // 14 hours east and 12 hours west of UTC (fixed zones): between them, a stamp taken at the
            // local time of day would fall on another UTC day at any hour.
            listOf("Etc/GMT-14", "Etc/GMT+12").forEachIndexed { i, name ->
                TimeZone.setDefault(TimeZone.getTimeZone(name))
                // A new screen for each zone, with a username and email made unique by the index,
                // so that both registrations are accepted.
                val screen = start(CreateProfileActivity::class.java)
                screen.fill("evezone$i", "evezone$i@example.org")
                // opened again, the picker shows the date picked; OK picks it once more
                screen.click(R.id.etDateOfBirth)
                (ShadowDialog.getLatestDialog() as DatePickerDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
                idle()
                screen.click(R.id.btnNext)
                // Reaching the code step means the account already exists, so its birth_date can
                // be read before any code is entered.
                waitUntil("code entry") { screen.view(R.id.inputLayoutCode).visibility == View.VISIBLE }
                val id = server.userIdByUsername("evezone$i")!!
                val birthDate = server.userJson(id, id).get("birth_date").asString
                // Only the start is compared, so a time part after the day does not matter.
                assertTrue("$name: $birthDate", birthDate.startsWith("1990-03-05"))
            }
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun aBirthDatePickedAfterARotationIsShown() {
        val controller = Robolectric.buildActivity(CreateProfileActivity::class.java).setup()
        // Opens the picker and then rotates with it showing; the dialog found afterwards must
        // still write into the new activity's field.
        controller.get().click(R.id.etDateOfBirth)
        controller.recreate()
        idle()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        picker.updateDate(1990, 2, 5)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("5/3/1990", controller.get().textOf(R.id.etDateOfBirth))
        controller.pause().stop().destroy()
    }

    @Test
    fun takenUsernameAndWrongCodeShowTheirMessages() {
        // An existing user holds the username, so the first Next must fail with the message shared
        // by a taken email and a taken username.
        server.createUser("Old", "Timer", "takenname", "secret1")
        val screen = start(CreateProfileActivity::class.java)
        screen.fill("takenname", "other@example.org")
        screen.click(R.id.btnNext)
        waitUntil("taken") { lastToast() == app.getString(R.string.email_or_username_has_been_taken) }

        // Only the username changes; the other fields keep what fill typed.
        screen.type(R.id.etUsername, "freshname")
        advance(1000)
        screen.click(R.id.btnNext)
        waitUntil("code entry") { screen.view(R.id.inputLayoutCode).visibility == View.VISIBLE }
        // Types any code other than the one sent: 2222 when it is 1111, otherwise 1111.
        screen.type(R.id.etCode, if (server.lastCode("freshname") == "1111") "2222" else "1111")
        advance(1000)
        screen.click(R.id.btnNext)
        waitUntil("code incorrect") { lastToast() == app.getString(R.string.confirmation_code_is_incorrect) }
        // A wrong code keeps the person on the form, with no screen started.
        assertNull(shadowOf(app).peekNextStartedActivity())
    }
}
