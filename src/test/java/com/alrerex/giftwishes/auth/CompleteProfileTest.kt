/*
 * Drives CreateProfileActivity for a user created on the server with empty names, passing a first
 * and last name in the intent. The test then types a username and picks a birth date, and checks
 * what the server and the preferences hold afterwards. One case saves and opens MainActivity; the
 * other uses a username another user already holds, and the screen stays open with a toast.
 */
package com.alrerex.giftwishes.auth

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import com.alrerex.giftwishes.AppTest
import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.ui.auth.createProfile.CreateProfileActivity
import com.alrerex.giftwishes.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Profile completion after a phone or provider sign-in: the screen gets the new user's id and names. */
class CompleteProfileTest : AppTest() {

    private fun openFor(userId: Int): CreateProfileActivity {
        signInAs(userId)
        val intent = Intent(app, CreateProfileActivity::class.java)
                .putExtra("userId", userId).putExtra("firstName", "Fay").putExtra("lastName", "Kim")
        return start(CreateProfileActivity::class.java, intent)
    }

    private fun CreateProfileActivity.send(username: String) {
        type(R.id.etUsername, username)
        click(R.id.etDateOfBirth)
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // DatePickerDialog months count from zero, so 6 is July: the date set is 20 July 1991.
        picker.updateDate(1991, 6, 20)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // A second of main-thread time passes, so work posted when the picker closes runs before
        // Next is pressed.
        advance(1000)
        click(R.id.btnNext)
    }

    @Test
    fun namesArePrefilledAndTheProfileIsSavedBeforeMain() {
        val id = server.createUser("", "", "", "")
        val screen = openFor(id)
        assertEquals("Fay", screen.textOf(R.id.etFirstName))
        assertEquals(View.GONE, screen.view(R.id.inputLayoutPassword).visibility)
        screen.send("fay_kim")
        waitUntil("main opens") { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        val user = server.userJson(id, id)
        // The typed "fay_kim" ends up saved as "faykim", and the preferences hold the same value.
        assertEquals("faykim", user.get("username").asString)
        assertEquals("Kim", user.get("last_name").asString)
        assertEquals("faykim", prefs().getObject("username", String::class.java))
        assertEquals(id, server.userIdForToken(prefs().getObject("token", String::class.java)!!))
    }

    @Test
    fun takenUsernameShowsItsMessage() {
        server.createUser("Gus", "Lo", "gustaken", "secret1")
        val screen = openFor(server.createUser("", "", "", ""))
        screen.send("gustaken")
        waitUntil("taken") { lastToast() == app.getString(R.string.username_has_been_taken) }
        // Nothing was started, so the refused username keeps the user on this screen.
        assertEquals(null, shadowOf(app).peekNextStartedActivity())
    }
}
