/*
 * Opens the delivery-fee screen for a gift, with a balance under the screen's limit, and checks
 * that the method dialog lists the balance first and that picking it is refused with a toast.
 */
package com.alrerex.giftwishes.money

import android.content.Intent
import androidx.appcompat.app.AlertDialog
import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.ui.payDelivery.PayDeliveryFeeActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class PayDeliveryTest : MoneyHarness() {

    @Test
    fun showsTheBalanceInTheMethodChoiceAndRefusesUnder15() {
        val me = server.createUser("Ann", "Lee", "payann", "secret1")
        val eventId = server.createEvent(me, "Birthday", "", "Bike", 100.0)
        // A balance of 12.5 is under the 15 named in the toast, so picking the balance must be
        // refused; the dialog shows it with two decimals as "$ 12.50".
        refill(me, 12.5)
        signInAs(me)
        val e = event(eventId, me)
        val screen = start(PayDeliveryFeeActivity::class.java, Intent(app, PayDeliveryFeeActivity::class.java)
            .putExtra("event", e).putExtra("gift", e.gifts[0]))
        assertEquals("Bike", screen.textOf(R.id.giftName))
        assertEquals("Birthday", screen.textOf(R.id.eventTitle))

        screen.click(R.id.btnPayDeliveryFee)
        waitUntil("the method choice") { latestAlert()?.listView?.adapter != null }
        val dialog = latestAlert()!!
        assertEquals("Balance ($ 12.50)", dialog.listView.adapter.getItem(0).toString())
        dialog.listView.performItemClick(null, 0, 0)
        idle()
        assertEquals("You have less than $15, please refill your balance or choose another method", lastToast())
    }
}
