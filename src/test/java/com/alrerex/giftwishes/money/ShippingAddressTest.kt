/*
 * Checks the shipping address form in its two modes. In the normal mode a missing street is
 * refused with a toast and the screen stays open. A full address is saved on the server profile,
 * with the postal code in prefs, and appears again when the screen is reopened. In change mode the
 * address goes back to the caller as a parcelable result, and the profile gets no street.
 */
package com.alrerex.giftwishes.money

import android.app.Activity
import android.content.Intent
import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.data.entity.ShippingAddress
import com.alrerex.giftwishes.ui.shippingAddress.ShippingAddressActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class ShippingAddressTest : MoneyHarness() {

    /**
     * Fills every field except the street with fixed values, so the street is the only field a
     * test varies.
     */
    private fun Activity.fill(street: String) {
        type(R.id.etStreetAddress, street)
        type(R.id.etApartment, "4B")
        type(R.id.etCountry, "USA")
        type(R.id.etCity, "Boston")
        type(R.id.etPostalCode, "02110")
    }

    @Test
    fun savesTheAddressOnTheProfileAndInPrefsRefusingAMissingStreet() {
        val me = server.createUser("Ann", "Lee", "shipann", "secret1")
        signInAs(me)
        val screen = start(ShippingAddressActivity::class.java)
        screen.fill("")
        screen.click(R.id.btnSave)
        assertEquals(screen.getString(R.string.street_empty), lastToast())
        assertFalse(screen.isFinishing)

        screen.fill("1 Main St")
        screen.click(R.id.btnSave)
        waitUntil("the address is saved") { screen.isFinishing }
        val saved = apiGet(me, "profiles/$me").getAsJsonObject("user").getAsJsonObject("shipping_address")
        assertEquals("1 Main St", saved["street"].asString)
        assertEquals("Boston", saved["city"].asString)
        assertEquals("02110", prefs().getObject("shipping_address_postal_code", String::class.java))

        // Opened again, the screen shows the stored address.
        val again = start(ShippingAddressActivity::class.java)
        assertEquals("1 Main St", again.textOf(R.id.etStreetAddress))
    }

    @Test
    fun changeModeHandsTheAddressBackWithoutACall() {
        val me = server.createUser("Bob", "Ray", "shipbob", "secret1")
        signInAs(me)
        val screen = start(ShippingAddressActivity::class.java, Intent(app, ShippingAddressActivity::class.java)
            .putExtra(ShippingAddressActivity.KEY_CHANGE_MODE, true))
        screen.fill("9 Elm St")
        screen.click(R.id.btnSave)
        assert(screen.isFinishing)
        val address = shadowOf(screen).resultIntent.getParcelableExtra<ShippingAddress>("address")!!
        assertEquals("9 Elm St", address.street)
        // The profile counts as unchanged when shipping_address is missing, is JSON null, or has
        // an empty street.
        assert(apiGet(me, "profiles/$me").getAsJsonObject("user").get("shipping_address").let { it == null || it.isJsonNull || it.asJsonObject["street"].asString.isEmpty() })
    }
}
