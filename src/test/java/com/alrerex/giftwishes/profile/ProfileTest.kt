/*
 * Tests the profile tab inside Main: editing the profile, changing the avatar and cover through
 * the camera, gallery and crop screens, linking Google and Facebook accounts, the wallet balance,
 * switching language, the rows that open other screens, and logging out. openProfile signs in,
 * starts Main and stores it in main, which startedFor, cropAndReturn and the other helpers then
 * use, so each test calls openProfile first. Results of started screens are handed back to main by
 * hand through its shadow, and each change is checked by reading the user's JSON from the server.
 */
package com.alrerex.giftwishes.profile

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alrerex.giftwishes.AppTest
import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.auth.facebookLoginResult
import com.alrerex.giftwishes.ui.auth.SignInActivity
import com.alrerex.giftwishes.ui.donation.MyDonationActivity
import com.alrerex.giftwishes.ui.main.MainActivity
import com.alrerex.giftwishes.ui.main.profile.CropImageActivity
import com.alrerex.giftwishes.ui.main.profile.ProfileFragment
import com.alrerex.giftwishes.ui.shippingAddress.ShippingAddressActivity
import com.alrerex.giftwishes.ui.wallet.WalletActivity
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.Status
import com.google.gson.JsonObject
import kotlinx.android.synthetic.main.fragment_profile_new.*
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import stubs.host.FacebookGraph
import java.io.File
import java.io.FileOutputStream
import java.util.Locale

/** The profile tab inside Main. */
class ProfileTest : AppTest() {

    /**
     * Set by openProfile and replaced by the restarted Main in the language test; reading it
     * before openProfile throws.
     */
    private lateinit var main: MainActivity

    /** Signs [userId] in, starts Main and taps the profile tab of the bottom navigation. */
    private fun openProfile(userId: Int): ProfileFragment {
        signInAs(userId)
        main = start(MainActivity::class.java)
        return main.tapProfileTab()
    }

    /**
     * The same id is passed as both the user and the viewer, so the JSON is the user's own view.
     */
    private fun user(id: Int): JsonObject = server.userJson(id, id)

    /** Taps the settings row titled [title]. */
    private fun ProfileFragment.clickRow(title: String) {
        val list = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Lays the list out at 1000 by 3000 so its rows exist as children; a row is matched on its
        // tvTitle text, and first throws if no laid-out row has that title.
        list.measure(0, 0); list.layout(0, 0, 1000, 3000)
        val row = (0 until list.childCount).map { list.getChildAt(it) }
                .first { it.findViewById<TextView>(R.id.tvTitle).text.toString() == title }
        row.performClick()
        idle()
    }

    /**
     * With result true, takes the next activity main started for a result (camera, gallery, crop,
     * sign-in); otherwise takes the next plain start. Each call removes that entry, and an empty
     * queue fails the test.
     */
    private fun startedFor(result: Boolean = true): Intent =
            (if (result) shadowOf(main).nextStartedActivityForResult?.intent else shadowOf(main).nextStartedActivity)
                    ?: error("nothing was started")

    @Test
    fun editsTheProfileAndRefusesInvalidInput() {
        // This user takes "bobtaken" first, so the first update must be refused with that toast,
        // leave the form open and leave the last name unchanged on the server.
        server.createUser("Bob", "Taken", "bobtaken", "secret1")
        val id = server.createUser("Ann", "Lee", "annlee", "secret1")
        val profile = openProfile(id)
        assertEquals("Ann Lee", main.textOf(R.id.tvUsername))

        main.click(R.id.toolbarGeneral)
        assertEquals("Ann", main.textOf(R.id.etFirstName))
        main.type(R.id.etFirstName, "Anna")
        main.type(R.id.etLastName, "Li")
        main.type(R.id.etUsername, "bobtaken")
        main.type(R.id.etEmail, "anna@mail.example")
        main.type(R.id.etPhoneNumber, "+15551234567")
        main.type(R.id.etDateOfBirth, "5/3/1990")
        main.click(R.id.btnUpdate)
        waitUntil("refusal") { lastToast() == "Username has been taken" }
        assertTrue(profile.layoutProfileGeneral.isShown)
        assertEquals("Lee", user(id)["last_name"].asString)

        main.type(R.id.etUsername, "anna90")
        main.click(R.id.btnUpdate)
        waitUntil("saved profile") { user(id)["username"].asString == "anna90" }
        val saved = user(id)
        assertEquals("Anna", saved["first_name"].asString)
        assertEquals("Li", saved["last_name"].asString)
        assertEquals("anna@mail.example", saved["email"].asString)
        // The plus sign is dropped: "+15551234567" is stored as "15551234567".
        assertEquals("15551234567", saved["phone_number"].asString)
        assertEquals("5/3/1990", saved["birth_date"].asString)
        waitUntil("form closed") { profile.recyclerView.isShown }
        assertEquals("Anna Li", main.textOf(R.id.tvUsername))

        main.click(R.id.toolbarGeneral)
        // An empty date of birth is refused with a toast on the form itself.
        main.type(R.id.etDateOfBirth, "")
        main.click(R.id.btnUpdate)
        assertEquals(main.getString(R.string.enter_your_date_of_birth), lastToast())
    }

    private fun pngFile(name: String, color: Int): File {
        val file = File(app.cacheDir, name)
        // Writes a 40 by 30 PNG filled with one colour into the cache directory and returns the
        // file.
        val bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    /** Chooses [item] (0 camera, 1 gallery) in the photo menu that the last click opened. */
    private fun choosePhotoSource(item: Int) {
        // The photo source menu is an AlertDialog list; item 0 or 1 is clicked by position, with
        // the id equal to the position.
        val menu = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        menu.listView.performItemClick(null, item, item.toLong())
        idle()
    }

    /** Runs the crop screen the profile started, taps Done and hands its result back. */
    private fun cropAndReturn() {
        // The profile must have started CropImageActivity for a result; the crop screen runs with
        // that same intent, and its result goes back to main under that intent.
        val intent = startedFor()
        assertEquals(CropImageActivity::class.java.name, intent.component!!.className)
        val crop = start(CropImageActivity::class.java, intent)
        crop.click(R.id.btnCropDone)
        val result = shadowOf(crop)
        shadowOf(main).receiveResult(intent, result.resultCode, result.resultIntent)
        idle()
    }

    /** Ann's profile with the camera and storage permissions granted; returns her id. */
    private fun openProfileAllowingPhotos(username: String): Int {
        val id = server.createUser("Ann", "Lee", username, "secret1")
        // Camera and storage permissions are granted before the tab opens, so the photo flows run
        // with them in place.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
        openProfile(id)
        return id
    }

    @Test
    fun changesAvatarFromCameraAndCoverFromGallery() {
        val id = openProfileAllowingPhotos("annpics")

        main.click(R.id.btnAvatarEdit)
        choosePhotoSource(0)
        val camera = startedFor()
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.action)
        // The camera intent names its output file; the test writes a red PNG to that path and then
        // answers RESULT_OK with no data.
        val output = camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        pngFile("shot.png", Color.RED).copyTo(File(output.path!!), overwrite = true)
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null)
        idle()
        cropAndReturn()
        waitUntil("avatar stored") { !user(id)["avatar"].asJsonObject["url"].isJsonNull }

        // While no cover is set, the placeholder shows and the big image is hidden; after the
        // gallery crop this is reversed.
        waitUntil("no cover yet") { main.view(R.id.ivAvatarBigPlaceholder).isShown && !main.view(R.id.ivAvatarBig).isShown }
        main.click(R.id.btnCoverEdit)
        choosePhotoSource(1)
        val gallery = startedFor()
        assertEquals(Intent.ACTION_PICK, gallery.action)
        // The gallery answers with the picked file's URI as the result data, unlike the camera,
        // which answers with no data.
        shadowOf(main).receiveResult(gallery, Activity.RESULT_OK, Intent().setData(Uri.fromFile(pngFile("pick.png", Color.BLUE))))
        idle()
        cropAndReturn()
        waitUntil("cover stored") { !user(id)["cover"].asJsonObject["url"].isJsonNull }
        waitUntil("cover shown") { main.view(R.id.ivAvatarBig).isShown && !main.view(R.id.ivAvatarBigPlaceholder).isShown }
    }

    @Test
    fun aCameraThatWroteNothingStillLeadsToTheCropScreen() {
        openProfileAllowingPhotos("annemptyshot")

        main.click(R.id.btnAvatarEdit)
        choosePhotoSource(0)
        // The camera is answered OK without anything written to its output file; the crop screen
        // must still be started.
        shadowOf(main).receiveResult(startedFor(), Activity.RESULT_OK, null)
        idle()
        assertEquals(CropImageActivity::class.java.name, startedFor().component!!.className)
    }

    @Test
    fun linksAGoogleAccount() {
        val id = server.createUser("Ann", "Lee", "anngoogle", "secret1")
        openProfile(id)
        assertTrue(main.view(R.id.btnGmail).isShown)

        main.click(R.id.btnGmail)
        val signIn = startedFor()
        // The account is built by GoogleSignInAccount.zaa from JSON whose expirationTime is one
        // hour from now in epoch seconds; together with a success status, the extras make a
        // successful sign-in answer.
        val account = GoogleSignInAccount.zaa("""{"id":"g-1","tokenId":"google-id-token","email":"ann@gmail.example",
            "displayName":"Ann Lee","expirationTime":"${System.currentTimeMillis() / 1000 + 3600}","grantedScopes":[],
            "obfuscatedIdentifier":"x"}""")
        val answer = Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS)
        shadowOf(main).receiveResult(signIn, Activity.RESULT_OK, answer)

        // Linking Google hides its button but leaves the Facebook one shown; the Facebook test
        // checks the reverse.
        waitUntil("linked on the server") { user(id)["linked_gmail"].asBoolean }
        waitUntil("Google button gone") { !main.view(R.id.btnGmail).isShown }
        assertTrue(main.view(R.id.btnFacebook).isShown)
    }

    @Test
    fun linksAFacebookAccount() {
        // The graph answer for the current user gets the same id, fb-3, as the login result passed
        // back below.
        FacebookGraph.install()
        FacebookGraph.me = """{"id":"fb-3","name":"Ann Lee"}"""
        val id = server.createUser("Ann", "Lee", "annfacebook", "secret1")
        openProfile(id)

        main.click(R.id.btnFacebook)
        val login = startedFor()
        shadowOf(main).receiveResult(login, Activity.RESULT_OK, facebookLoginResult(app, login, "fb-3", "facebook-token-3"))

        waitUntil("linked on the server") { user(id)["linked_facebook"].asBoolean }
        waitUntil("Facebook button gone") { !main.view(R.id.btnFacebook).isShown }
        assertTrue(main.view(R.id.btnGmail).isShown)
    }

    /** Puts [amount] into the user's wallet as an earlier refill would have. */
    private fun refillOnServer(userId: Int, amount: Double) {
        // Posts a refill of amount to the server as that user, with a nonce built from the user
        // id.
        val body = RequestBody.create(MediaType.parse("application/json"), """{"wallet":{"amount":$amount,"nonce":"seed-$userId"}}""")
        OkHttpClient().newCall(Request.Builder().url(server.url() + "/api/v1/wallets/refill")
                .header("Authorization", server.tokenFor(userId)).post(body).build()).execute().close()
    }

    @Test
    fun showsTheBalanceAndSaysAnUnpaidRefillFailed() {
        val id = server.createUser("Ann", "Lee", "annwallet", "secret1")
        refillOnServer(id, 12.5)
        openProfile(id)

        main.click(R.id.toolbarGeneral)
        waitUntil("balance") { main.textOf(R.id.tvBalanceAmount) == "$ 12.50" }

        // A refill of 20 through the dialog ends in "Payment failed" and must leave the seeded
        // 12.5 unchanged on the server.
        main.click(R.id.btnRefillBalance)
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<android.widget.EditText>(R.id.editText).setText("20")
        dialog.findViewById<View>(R.id.btnOk).performClick()
        waitUntil("unpaid answer") { lastToast() == "Payment failed" }
        assertEquals(12.5, server.balance(id), 0.001)
    }

    @Test
    fun switchingToRussianRestartsMainInRussian() {
        val id = server.createUser("Ann", "Lee", "annlang", "secret1")
        val profile = openProfile(id)

        profile.clickRow(main.getString(R.string.profile_item_language))
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        // The popup's listener is called directly with the Russian item; the choice must be saved
        // in prefs as "ru", and Main must restart with a "ru" language extra.
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(R.id.russian))
        idle()

        assertEquals("ru", prefs().getObject("language", String::class.java))
        main = follow() as MainActivity
        assertEquals("ru", main.intent.getStringExtra("language"))
        // The row is found by its Russian title, which only matches if the restarted Main's
        // resources use the Russian locale.
        main.tapProfileTab().clickRow("Язык")
        assertEquals("ru", main.resources.configuration.locales[0].language)
    }

    /**
     * Resets the default locale to US after every test, so a language switch does not carry over
     * into the tests that follow.
     */
    @After
    fun restoreLocale() = Locale.setDefault(Locale.US)

    @Test
    fun rowsOpenShippingAddressWalletAndMyDonations() {
        val id = server.createUser("Ann", "Lee", "annrows", "secret1")
        val profile = openProfile(id)

        profile.clickRow(main.getString(R.string.shipping_address))
        // Each of these rows starts its screen without asking for a result, so startedFor(false)
        // reads the plain start queue.
        assertEquals(ShippingAddressActivity::class.java.name, startedFor(false).component!!.className)
        profile.clickRow(main.getString(R.string.wallet_title))
        assertEquals(WalletActivity::class.java.name, startedFor(false).component!!.className)
        profile.clickRow(main.getString(R.string.my_donations_title))
        assertEquals(MyDonationActivity::class.java.name, startedFor(false).component!!.className)
    }

    @Test
    fun logsOutToSignIn() {
        val id = server.createUser("Ann", "Lee", "annlogout", "secret1")
        val profile = openProfile(id)
        // The token saved at sign-in is kept so the test can check that logout removes it on the
        // server and leaves no non-empty token in prefs.
        val token = prefs().getObject("token", String::class.java)!!

        profile.clickRow(main.getString(R.string.profile_item_logout))
        waitUntil("sign-in opened") { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(SignInActivity::class.java.name, startedFor(false).component!!.className)
        assertEquals(null, server.userIdForToken(token))
        assertFalse(prefs().getObject("token", String::class.java)?.isNotEmpty() == true)
    }
}
