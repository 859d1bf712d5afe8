/*
 * Tests the wallet screen: the balance, paged history, pull to refresh and card refills. Balances
 * are seeded through the harness's refill call, so the screen only reads them. The first card
 * refill gets an unpaid answer. The second is completed by a captured charge that the test passes
 * to the listener the screen registered on TapPaymentController.
 */
package com.alrerex.giftwishes.money

import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.tap.TapPaymentController
import com.alrerex.giftwishes.tap.TapSessionListener
import com.alrerex.giftwishes.ui.wallet.WalletActivity
import company.tap.gosellapi.internal.api.models.Charge
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowDialog
import java.math.BigDecimal

class WalletTest : MoneyHarness() {

    private fun WalletActivity.history() = findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount

    /** Types [amount] into the refill dialog and confirms it. */
    private fun WalletActivity.refillByCard(amount: String) {
        click(R.id.btnRefillBalance)
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.editText).setText(amount)
        dialog.findViewById<android.view.View>(R.id.btnOk).performClick()
        idle()
    }

    @Test
    fun showsTheBalanceAndPagedHistoryAndRefreshesOnPull() {
        val me = server.createUser("Ann", "Lee", "walann", "secret1")
        // 22 refills of 1.0 give a balance of 22.00 and 22 history rows; the first page shows 20,
        // and scrolling far down loads the other 2.
        repeat(22) { refill(me, 1.0) }
        signInAs(me)
        val wallet = start(WalletActivity::class.java)
        waitUntil("the balance") { wallet.textOf(R.id.tvBalanceAmount) == "$ 22.00" }
        assertEquals(20, wallet.history())
        assert(wallet.shows(wallet.getString(R.string.history_refill_balance)))

        wallet.findViewById<RecyclerView>(R.id.recyclerView).scrollBy(0, 100_000)
        waitUntil("the second page") { wallet.history() == 22 }

        // This refill happens after the screen has loaded, so only the pull refresh can show 27.00
        // (22 + 5), and the spinner must have stopped by then.
        refill(me, 5.0)
        val refresh = wallet.findViewById<SwipeRefreshLayout>(R.id.refreshLayout)
        refresh.pull()
        waitUntil("the refreshed balance") { wallet.textOf(R.id.tvBalanceAmount) == "$ 27.00" }
        assert(!refresh.isRefreshing)
    }

    @Test
    fun aCardRefillAnswersUnpaidAndOnlyAPaidChargeRefills() {
        val me = server.createUser("Bob", "Ray", "walbob", "secret1")
        signInAs(me)
        val wallet = start(WalletActivity::class.java)
        waitUntil("the balance") { wallet.textOf(R.id.tvBalanceAmount) == "$ 0.00" }

        wallet.refillByCard("30")
        waitUntil("the card payment answers") { lastToast() == "Payment failed" }
        assertEquals(0.0, server.balance(me), 0.001)

        // A successful charge, supplied by this test through the listener the screen registered.
        wallet.refillByCard("30")
        // The listener is read by reflection from the "listener" field of the TapPaymentController
        // object; a CAPTURED charge of 30 must raise the server balance from 0 to 30 and show the
        // success toast.
        val listener = TapPaymentController::class.java.getDeclaredField("listener").apply { isAccessible = true }
            .get(TapPaymentController) as TapSessionListener
        listener.paymentSucceed(Charge("chg_test_1", "CAPTURED", BigDecimal(30)))
        waitUntil("the new balance") { wallet.textOf(R.id.tvBalanceAmount) == "$ 30.00" }
        assertEquals(30.0, server.balance(me), 0.001)
        assertEquals(wallet.getString(R.string.refill_balance_success), lastToast())
    }
}
