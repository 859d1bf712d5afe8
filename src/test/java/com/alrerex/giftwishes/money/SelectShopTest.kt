/*
 * Drives the shop-picking screen in three cases: picking a shop listed for the phone's network
 * country, typing a link by hand, and answering a certificate error. Private helpers act for the
 * host. pageLoaded reports a finished page to the WebView client, screenshot waits for the screen
 * to finish and reads the saved path from its result, and simCountry sets the network country on
 * every TelephonyManager. The first test then hands the result back to the gift form and checks
 * that the created gift keeps the link and has a photo.
 */
package com.alrerex.giftwishes.money

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.http.SslCertificate
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.ui.giftCreation.GiftCreationActivity
import com.alrerex.giftwishes.ui.selectShop.SelectShopActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.Date

class SelectShopTest : MoneyHarness() {

    private fun SelectShopActivity.shops() = findViewById<RecyclerView>(R.id.recyclerView)

    /** The host finishes loading [url] in the screen's WebView. */
    private fun SelectShopActivity.pageLoaded(url: String) {
        // Asserts that the screen asked the WebView for exactly this url before reporting the page
        // as finished, so a wrong URL fails here and not at a later step.
        val web = findViewById<WebView>(R.id.webView)
        assertEquals(url, shadowOf(web).lastLoadedUrl)
        shadowOf(web).webViewClient.onPageFinished(web, url)
        idle()
    }

    /**
     * Screenshot of the page. Robolectric gives the WebView no size, so there is no bitmap and the
     * screen hands the saved file back without the crop step (its own no-bitmap path).
     */
    private fun SelectShopActivity.screenshot(): String {
        click(R.id.btnMakeScreenshot)
        // The screen finishes itself once the file is saved, so isFinishing means the result
        // intent with "FilePath" is already set.
        waitUntil("the screenshot") { isFinishing }
        return shadowOf(this).resultIntent.getStringExtra("FilePath")!!
    }

    /** The phone is registered on a network of [iso]; every screen's TelephonyManager says so. */
    private fun simCountry(iso: String) {
        // The application's manager is set first, and the callback sets each activity's own
        // manager before its onCreate, so lookups made through either context see the same
        // country.
        shadowOf(app.getSystemService(android.telephony.TelephonyManager::class.java)).setNetworkCountryIso(iso)
        app.registerActivityLifecycleCallbacks(object : android.app.Application.ActivityLifecycleCallbacks {
            override fun onActivityPreCreated(activity: Activity, savedInstanceState: android.os.Bundle?) {
                shadowOf(activity.getSystemService(android.telephony.TelephonyManager::class.java)).setNetworkCountryIso(iso)
            }
            override fun onActivityCreated(activity: Activity, savedInstanceState: android.os.Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: android.os.Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    @Test
    fun picksAGiftFromAShopOfTheCountryAndHandsLinkPictureAndPriceBack() {
        val owner = server.createUser("Ann", "Lee", "shopann", "secret1")
        signInAs(owner)
        val eventId = server.createEvent(owner, "Birthday", "", "Bike", 100.0)
        // Location and storage are granted before the form opens, so the country lookup runs and
        // the screenshot file can be written.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Play services' fused location has no service behind it here, so the phone's network country counts.
        simCountry("gb")

        val form = start(GiftCreationActivity::class.java, Intent(app, GiftCreationActivity::class.java).putExtra("eventId", eventId))
        form.type(R.id.etGiftName, "Teapot")
        form.click(R.id.etGiftLink)
        val shop = follow() as SelectShopActivity
        // Exactly one shop is expected for "gb"; tapping row 0 must load that shop's page, which
        // pageLoaded checks.
        waitUntil("the shops of GB") { shop.shops().adapter!!.itemCount == 1 }
        shop.shops().findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle()
        shop.pageLoaded("https://www.amazon.co.uk")
        shop.type(R.id.etGiftPrice, "79")
        val path = shop.screenshot()
        assert(File(path).exists())

        // returnResult checks that the shop screen finished and passes its result to the form,
        // which must then show the link and the price.
        returnResult(form, shop)
        assertEquals("https://www.amazon.co.uk", form.textOf(R.id.etGiftLink))
        assertEquals("79", form.textOf(R.id.etGiftPrice))
        form.click(R.id.btnCreate)
        waitUntil("the gift is created") { form.isFinishing }
        // Index 1, because createEvent already gave the event its first gift; the new gift is
        // second and must have a non-null photo.
        val gift = server.eventJson(eventId, owner).getAsJsonArray("gifts")[1].asJsonObject
        assertEquals("https://www.amazon.co.uk", gift["link"].asString)
        assert(!gift["photo"].isJsonNull)
    }

    @Test
    fun aTypedUrlOpensInTheWebViewAndWithoutThePermissionNoShopsLoad() {
        signInAs(server.createUser("Bob", "Ray", "shopbob", "secret1"))
        // With location denied, the screen asks for it, and the test answers that recorded request
        // with DENIED for every permission; this must bring up the location toast and leave the
        // shop list empty.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val shop = start(SelectShopActivity::class.java)
        // The person refuses the location request.
        val asked = shadowOf(shop).lastRequestedPermission
        shop.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { android.content.pm.PackageManager.PERMISSION_DENIED })
        waitUntil("the refusal") { lastToast() == shop.getString(R.string.permission_allow_location) }
        assertEquals(0, shop.shops().adapter!!.itemCount)

        // "htp:/bad" is not taken as a link, so the add button stays disabled; a full https link
        // is accepted, opened in the WebView, and makes its layout visible.
        shop.type(R.id.etGiftLink, "htp:/bad")
        assert(!shop.view(R.id.btnAddLink).isEnabled)
        shop.type(R.id.etGiftLink, "https://shop.example/item/7")
        shop.click(R.id.btnAddLink)
        shop.pageLoaded("https://shop.example/item/7")
        assertEquals(android.view.View.VISIBLE, shop.view(R.id.webViewLayout).visibility)
    }

    @Test
    fun aShopPageWhoseCertificateFailsIsNotLoadedWhenThePersonContinues() {
        signInAs(server.createUser("Cy", "Ng", "shopcy", "secret1"))
        val shop = start(SelectShopActivity::class.java)
        shop.type(R.id.etGiftLink, "https://shop.example/item/8")
        shop.click(R.id.btnAddLink)
        val web = shop.findViewById<WebView>(R.id.webView)
        // The handler records which of proceed or cancel the screen calls in answer to the
        // untrusted-certificate error.
        var answer = ""
        val handler = object : SslErrorHandler() {
            override fun proceed() { answer = "proceed" }
            override fun cancel() { answer = "cancel" }
        }
        val certificate = SslCertificate("shop.example", "Unknown CA", Date(), Date())
        shadowOf(web).webViewClient.onReceivedSslError(web, handler,
            SslError(SslError.SSL_UNTRUSTED, certificate, "https://shop.example/item/8"))
        idle()
        // Tapping the dialog's positive button must still end in cancel, so the page with the
        // failing certificate is not loaded.
        latestAlert()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("cancel", answer)
    }
}
