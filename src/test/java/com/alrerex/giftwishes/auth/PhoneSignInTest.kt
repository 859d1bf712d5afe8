/*
 * Exercises phone-number sign-in. sendNumber picks the AE country, types the local number and
 * waits for the code dialog. enter types a code into that dialog and confirms it. started reports
 * which activity the app last asked to open, without taking it off the queue. The tests read the
 * code the server sent and check where the flow goes: profile creation for a new number, main for
 * a known one. They also check what lands in prefs and which device and push token the server
 * keeps. Other tests cover the dialog surviving a rotation, the resend timer and a wrong code.
 */
package com.alrerex.giftwishes.auth

import android.widget.TextView
import com.alrerex.giftwishes.AppTest
import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.ui.auth.CodeVerificationDialogFragment
import com.alrerex.giftwishes.ui.auth.SignInActivity
import com.alrerex.giftwishes.ui.auth.createProfile.CreateProfileActivity
import com.alrerex.giftwishes.ui.main.MainActivity
import com.chaos.view.PinView
import kotlinx.android.synthetic.main.activity_sign_in_new.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class PhoneSignInTest : AppTest() {

    /**
     * The dialog is looked up by the fragment tag it is shown under, so after a rotation the
     * recreated activity finds the restored instance; null means no dialog is showing.
     */
    private fun SignInActivity.codeDialog() =
            supportFragmentManager.findFragmentByTag("tag") as CodeVerificationDialogFragment?

    /** Types the number on the sign-in screen and sends it; returns the open code dialog. */
    private fun SignInActivity.sendNumber(localNumber: String): CodeVerificationDialogFragment {
        countryCodePicker.setCountryForNameCode("AE")
        etPhoneNumber.setText(localNumber)
        // The number must be accepted as valid before clicking; a Next that stayed disabled would
        // ignore the click, and the wait below would fail.
        assertTrue("Next enables for a valid number", btnNext.isEnabled)
        click(R.id.btnNext)
        // Waits for the dialog to be resumed, not merely added, so that its view exists for
        // requireView in enter and in the resend lookups.
        waitUntil("code dialog") { codeDialog()?.isResumed == true }
        return codeDialog()!!
    }

    private fun CodeVerificationDialogFragment.enter(code: String) {
        requireView().findViewById<PinView>(R.id.codeEdit).setText(code)
        requireView().findViewById<TextView>(R.id.btnOk).performClick()
        idle()
    }

    /**
     * Peeks rather than takes, so the start stays queued for later asserts that read its extras;
     * it gives null when nothing was started.
     */
    private fun started(): Class<*>? = shadowOf(app).peekNextStartedActivity()?.component?.className?.let { Class.forName(it) }

    @Test
    fun newNumberGetsCodeAndGoesToCreateProfileWithItsDevice() {
        val signIn = start(SignInActivity::class.java)
        val dialog = signIn.sendNumber("501234567")
        // The server keys the number as 971, the dialing code of the AE country picked in
        // sendNumber, followed by the local digits "501234567".
        val phone = "971501234567"
        val code = server.lastCode(phone)!!
        dialog.enter(code)
        waitUntil("profile creation opens") { started() == CreateProfileActivity::class.java }
        val userId = server.userIdByPhone(phone)!!
        // The profile screen receives the new user's id as an extra; the default of 0 is returned
        // only when that extra is absent.
        assertEquals(userId, shadowOf(app).nextStartedActivity.getIntExtra("userId", 0))
        assertEquals(userId, prefs().getObject("user_id", Int::class.java))
        assertEquals(userId, server.userIdForToken(prefs().getObject("token", String::class.java)!!))
        // The device is registered after the screen change, so it gets a separate wait; afterwards
        // exactly one push token must exist for the user.
        waitUntil("device stored") { prefs().getObject("device_id", Int::class.java) != null }
        assertEquals(1, server.pushTokens(userId).size)
        assertTrue(prefs().getObject("device_udid", String::class.java)!!.isNotEmpty())
    }

    @Test
    fun theCodeDialogOutlivesARotationAndSendsTheCodeTyped() {
        val controller = Robolectric.buildActivity(SignInActivity::class.java).setup()
        controller.get().sendNumber("504445566")
        // recreate tears the activity down and builds a new one, as a rotation does; the code is
        // then typed into the dialog found through the new activity.
        controller.recreate()
        idle()
        controller.get().codeDialog()!!.enter(server.lastCode("971504445566")!!)
        waitUntil("profile creation opens") { started() == CreateProfileActivity::class.java }
        // Runs the rest of the lifecycle, so the built activity is finished before the test ends.
        controller.pause().stop().destroy()
    }

    /** Gives an account a phone number, as the person's own profile edit would. */
    private fun givePhone(userId: Int, phone: String) {
        // Sets the number by a PATCH of the profile over HTTP, sent with the user's own token, so
        // the server stores it through its API like any profile edit.
        val body = RequestBody.create(MediaType.get("application/json"), """{"user":{"phone_number":"$phone"}}""")
        OkHttpClient().newCall(Request.Builder().url("${server.url()}/api/v1/profiles/$userId")
                .header("Authorization", server.tokenFor(userId)).patch(body).build()).execute().close()
    }

    private fun signInByPhone(localNumber: String, fullNumber: String) {
        val dialog = start(SignInActivity::class.java).sendNumber(localNumber)
        advance(1000)
        dialog.enter(server.lastCode(fullNumber)!!)
    }

    @Test
    fun knownNumberOpensMainAndUpdatesTheDeviceOnTheNextSignIn() {
        val userId = server.createUser("Ann", "Lee", "ann_phone", "secret1")
        givePhone(userId, "971502223344")
        // The push token saved in prefs is the value the server must end up holding for the device
        // after sign-in.
        prefs().putObject("push_token", "push-1", String::class.java)
        signInByPhone("502223344", "971502223344")
        waitUntil("main opens") { started() == MainActivity::class.java }
        // Takes the main-screen start off the queue, so that started() on the second sign-in sees
        // the new start rather than this one.
        shadowOf(app).nextStartedActivity
        assertEquals(userId, prefs().getObject("user_id", Int::class.java))
        waitUntil("device created") { server.pushTokens(userId) == listOf("push-1") && prefs().has("device_id") }
        // Kept so the second sign-in can be shown to update this same device rather than create
        // another.
        val deviceId = prefs().getObject("device_id", Int::class.java)

        prefs().putObject("push_token", "push-2", String::class.java)
        signInByPhone("502223344", "971502223344")
        waitUntil("main opens again") { started() == MainActivity::class.java }
        // The token list must be replaced, not extended: still one entry, now push-2.
        waitUntil("device updated") { server.pushTokens(userId) == listOf("push-2") }
        assertEquals(deviceId, prefs().getObject("device_id", Int::class.java))
    }

    @Test
    fun resendSendsANewCodeAfterTheMinuteAndAWrongCodeMarksTheDialog() {
        val signIn = start(SignInActivity::class.java)
        val dialog = signIn.sendNumber("503334455")
        val resend = dialog.requireView().findViewById<TextView>(R.id.tvResendCode)
        // Counts the codes sent so far, so the checks below see only what resend adds.
        val codes = server.codeLog().size
        resend.performClick()
        idle()
        assertEquals("no resend while the timer runs", codes, server.codeLog().size)
        // Moves the clock past the one-minute timer, so the second tap is allowed to resend.
        advance(61_000)
        resend.performClick()
        waitUntil("new code sent") { server.codeLog().size == codes + 1 }
        // The resend link is dimmed while the timer runs, so alpha dropping below 1 shows that the
        // timer started again.
        waitUntil("timer restarted") { resend.alpha < 1f }

        val code = server.lastCode("971503334455")!!
        // Picks a code sure to differ from the one sent: 2222 if the real code is 1111, otherwise
        // 1111.
        dialog.enter(if (code == "1111") "2222" else "1111")
        val pin = dialog.requireView().findViewById<PinView>(R.id.codeEdit)
        // A wrong code turns the pin text red, keeps the dialog added and starts no screen.
        waitUntil("code error shows") { pin.currentTextColor == app.getColor(R.color.colorRed) }
        assertTrue(dialog.isAdded)
        assertEquals(null, started())
    }
}
