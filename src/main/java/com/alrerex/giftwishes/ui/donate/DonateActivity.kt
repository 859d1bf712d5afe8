/*
 * Hosts the donation screen for one gift: it reads the gift, user and event from the launching
 * intent, lets the donor pick an amount, and then pays either from the wallet balance or through
 * TapPaymentController. A donate tap runs validateAll, then asks for an email if none is stored,
 * then calls updatedUserProfile, which asks the presenter for the balance. The presenter answers
 * through setAvailableAmount, which opens the pay-method chooser. Both payment paths end in
 * presenter.makeDonate, and the presenter reports back through onDonated, onDonateError or
 * onError. The amount label on btnEnterAmount, formatted as "$" followed by a number, is the state
 * that every later step parses.
 */
package com.alrerex.giftwishes.ui.donate

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.TextView
import android.widget.PopupMenu
import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.ui.base.BaseContract
import com.alrerex.giftwishes.data.entity.Donation
import com.alrerex.giftwishes.tap.TapPaymentController
import com.alrerex.giftwishes.tap.TapSessionListener
import com.alrerex.giftwishes.ui.base.inject.BaseInjectActivity
import com.alrerex.giftwishes.ui.imagePreview.ImagePreviewActivity
import com.alrerex.giftwishes.utils.extensions.*
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import company.tap.gosellapi.internal.api.callbacks.GoSellError
import company.tap.gosellapi.internal.api.models.Charge
import kotlinx.android.synthetic.main.activity_donate_new.*
import javax.inject.Inject

/**
 * Acts as DonateContract.View; the presenter calls back into the overrides below.
 */
class DonateActivity : BaseInjectActivity(), DonateContract.View {

    /**
     * Set by getPresentationComponent().inject in onCreate, so it must not be read before that
     * call.
     */
    @Inject
    lateinit var presenter: DonatePresenter

    /**
     * Order matters here: injection comes before attachToView, and the layout is set before any
     * synthetic view is touched.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        getPresentationComponent().inject(this)

        presenter.attachToView(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_donate_new)

        // The extras are stored on the presenter before updateMessageField and initUI run, because
        // both read presenter.user, gift and event.
        presenter.gift = intent?.getParcelableExtra("gift")
        presenter.user = intent?.getParcelableExtra("user")
        presenter.event = intent?.getParcelableExtra("event")

        updateMessageField()
        setListeners()
        initUI()
        initTap()
    }

    private fun initTap() {
        TapPaymentController.init(this, object : TapSessionListener {
            override fun paymentSucceed(charge: Charge) {
                // The amount is read from the label when the payment succeeds, not when it starts;
                // "$80" becomes "80" and then 80.0.
                val amount = btnEnterAmount.substring(1).toDouble()
                val message = etMessage.text.toString()
                // A charge with a null id is passed on as an empty string.
                presenter.makeDonate(charge.id ?: "", amount, message.trim())
            }

            override fun invalidCardDetails() {
                this@DonateActivity.toast("Invalid card details")
            }

            override fun backendUnknownError() {
                this@DonateActivity.toast("Backend unknown error")
            }

            override fun authorizationFailed() {
                this@DonateActivity.toast("Authorization failed")
            }

            override fun sdkError(goSellError: GoSellError?) {
                this@DonateActivity.toast("Sdk error ${goSellError?.errorMessage}")
            }

            override fun paymentFailed(charge: Charge?) {
                this@DonateActivity.toast("Payment failed")
            }
        })
    }

    /**
     * Locks the message field when the stored user_id matches the gift's user, or when no user was
     * passed. A missing stored id counts as -1, which never matches.
     */
    private fun updateMessageField() {
        val id: Int? = prefs.getObject("user_id", Int::class.java)
        if ((id ?: -1) != -1 && presenter.user != null && id == presenter.user!!.id) {
            etMessage.isEnabled = false
            etMessage.alpha = 0.5f
        } else {
            etMessage.isEnabled = true
            etMessage.alpha = 1.0f
        }
        // Runs after the id check, so a null user keeps the field disabled whatever that check
        // decided.
        if (presenter.user == null) {
            etMessage.isEnabled = false
            etMessage.alpha = 0.5f
        }
    }

    private fun initUI() {
        btnBackToolbar.text = presenter.event?.title ?: "Back"
        btnBackToolbar.setOnClickListener { finish() }
        tvToolbarTitle.text = string(R.string.donate)
        cover.loadRoundCornersImageWithFallback(
            presenter.gift?.photo?.url ?: "",
            resources.getDimensionPixelSize(R.dimen.radius_8)
        )
        presenter.gift?.let {
            name.text = it.name
        }

        // A missing first or last name becomes empty, so the field can show " Smith" or a lone
        // space.
        val firstName = (prefs.getObject("user_first_name", String::class.java)) ?: ""
        val lastName = (prefs.getObject("user_last_name", String::class.java)) ?: ""
        val fullName = "$firstName $lastName"
        etName.setText(fullName)

        etMessage.setRawInputType(InputType.TYPE_CLASS_TEXT)
    }

    private fun setListeners() {
        btnDonate.setOnClickListener {
            validateAll {
                val email = (prefs.getObject("user_email", String::class.java)) ?: ""
                // With no stored email, the dialog's result goes to presenter.updateProfile, and
                // the balance step is not called directly. Otherwise it runs at once.
                if (email.isEmpty()) {
                    openEmailDialog(this, email, {
                        presenter.updateProfile(it)
                    }, {
                    })
                } else {
                    updatedUserProfile()
                }
            }
        }
        btnEnterAmount.setOnClickListener { chooseContributionAmount(it) }
        cover.setOnClickListener {
            ImagePreviewActivity.startActivity(
                this,
                presenter.gift?.photo?.url ?: ""
            )
        }
    }

    /**
     * A contract callback that is also called directly above; either way it leads to getBalance
     * and then setAvailableAmount.
     */
    override fun updatedUserProfile() {
        presenter.getBalance()
    }

    /**
     * Builds the amount menu from the gift's remaining need, not from the inflated menu file.
     */
    private fun chooseContributionAmount(view: View) {
        val popup = PopupMenu(getActivityContext(), view)
        popup.menuInflater.inflate(R.menu.donate_amounts_menu, popup.menu)
        // The inflated items are dropped, so only the items added below appear; with no gift the
        // menu is empty.
        popup.menu.clear()
        presenter.gift?.let { gift ->
            var i = 0
            // Example: price 120 and totalFund 40 give 80, so the 10, 25, 50 and 70 items show,
            // and 100 and up are hidden.
            val difText = gift.price - gift.totalFund
            if (difText >= 10) popup.menu.add(1, R.id.amount_10, ++i, R.string.donate_amount_10_usd)
            if (difText >= 25) popup.menu.add(1, R.id.amount_25, ++i, R.string.donate_amount_25_usd)
            if (difText >= 50) popup.menu.add(1, R.id.amount_50, ++i, R.string.donate_amount_50_usd)
            if (difText >= 70) popup.menu.add(1, R.id.amount_70, ++i, R.string.donate_amount_70_usd)
            if (difText >= 100) popup.menu.add(
                1,
                R.id.amount_100,
                ++i,
                R.string.donate_amount_100_usd
            )
            if (difText >= 150) popup.menu.add(
                1,
                R.id.amount_150,
                ++i,
                R.string.donate_amount_150_usd
            )
            if (difText >= 200) popup.menu.add(
                1,
                R.id.amount_200,
                ++i,
                R.string.donate_amount_200_usd
            )
            // These two items are added whenever a gift exists, whatever the remaining amount; ++i
            // keeps the order numbers contiguous.
            popup.menu.add(1, R.id.amount_remaining_amount, ++i, R.string.donate_amount_full_gift)
            popup.menu.add(1, R.id.amount_enter_your, ++i, R.string.donate_amount_enter_your)
        }
        // Each preset sets a short label; the listener returns true when it handles the item and
        // false for unknown ids.
        popup.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.amount_10 -> {
                    btnEnterAmount.text = getString(R.string.donate_amount_10_usd_short)
                    return@setOnMenuItemClickListener true
                }
                R.id.amount_25 -> {
                    btnEnterAmount.text = getString(R.string.donate_amount_25_usd_short)
                    return@setOnMenuItemClickListener true
                }
                R.id.amount_50 -> {
                    btnEnterAmount.text = getString(R.string.donate_amount_50_usd_short)
                    return@setOnMenuItemClickListener true
                }
                R.id.amount_70 -> {
                    btnEnterAmount.text = getString(R.string.donate_amount_70_usd_short)
                    return@setOnMenuItemClickListener true
                }
                R.id.amount_100 -> {
                    btnEnterAmount.text = getString(R.string.donate_amount_100_usd_short)
                    return@setOnMenuItemClickListener true
                }
                R.id.amount_150 -> {
                    btnEnterAmount.text = getString(R.string.donate_amount_150_usd_short)
                    return@setOnMenuItemClickListener true
                }
                R.id.amount_200 -> {
                    btnEnterAmount.text = getString(R.string.donate_amount_200_usd_short)
                    return@setOnMenuItemClickListener true
                }
                R.id.amount_enter_your -> {
                    // The remaining amount is passed to the dialog, and is null without a gift;
                    // the chosen amount is written as "$" followed by the value.
                    val difText = presenter.gift?.let { it.price - it.totalFund }
                    openDonateAmountDialog(
                        this,
                        string(R.string.donate_amount),
                        difText
                    ) { amount ->
                        btnEnterAmount.text = "$$amount"
                    }
                    return@setOnMenuItemClickListener true
                }
                R.id.amount_remaining_amount -> {
                    presenter.gift?.let {
                        val difText = it.price - it.totalFund
                        // toInt truncates, so 80.75 remaining becomes "$80".
                        btnEnterAmount.text = "$${difText.toInt()}"
                    }
                    return@setOnMenuItemClickListener true
                }
                else -> return@setOnMenuItemClickListener false
            }
        }
        popup.show()
    }

    /**
     * The presenter delivers the wallet balance here, and the pay-method choice starts from it.
     */
    override fun setAvailableAmount(amount: Double) {
        choosePayMethod(amount)
    }

    /**
     * Passing a null item listener to setItems and attaching one to listView afterwards lets this
     * code decide when the dialog closes.
     */
    private fun choosePayMethod(availableAmount: Double) {
        val items = arrayOf(
            string(R.string.pay_methods_balance, String.format("%.2f", availableAmount)),
            string(R.string.pay_methods_tap)
        )
        val builder = MaterialAlertDialogBuilder(getActivityContext())
        val dialog = builder.setItems(items, null).create()
        dialog.show()
        dialog.listView.setOnItemClickListener { _, _, position, _ ->
            when (position) {
                0 -> {
                    // For a label such as "$50", the text after "$" is "50", which reaches the
                    // else branch of fetchAmountFromString and parses to 50.0.
                    val amount = fetchAmountFromString(btnEnterAmount.substring(1))
                    // When the balance is short, the dialog stays open so the other method can
                    // still be picked.
                    if (availableAmount < amount) {
                        longToast(string(R.string.donate_amount_less, amount))
                    } else {
                        val message: String = etMessage.text.toString()
                        presenter.makeDonate("wallet", amount, message.trim())
                        dialog.dismiss()
                    }
                }
                1 -> {
                    dialog.dismiss()
                    // The dialog closes first. A label that is not a whole number, such as
                    // "$12.5", gives null and returns without starting a session.
                    val amount = btnEnterAmount.substring(1).toIntOrNull() ?: return@setOnItemClickListener
                    TapPaymentController.setAmount(amount)
                    TapPaymentController.startSession(this)
                }
            }
        }
    }

    /**
     * Maps the known label texts to amounts; any other text is parsed as a number and throws if it
     * is not numeric.
     */
    private fun fetchAmountFromString(amount: String): Double {
        return when (amount) {
            "25 usd" -> 25.0
            "50 usd" -> 50.0
            "70 usd" -> 70.0
            "100 usd" -> 100.0
            "150 usd" -> 150.0
            "200 usd" -> 200.0
            "Full gift" -> btnEnterAmount.substring(1).toDouble()
            "Enter your amount" -> btnEnterAmount.substring(1).toDouble()
            else -> {
                amount.toDouble()
            }
        }
    }

    /**
     * Runs ok only when both the name check and the amount check pass. Each failing check shows
     * its own toast.
     */
    fun validateAll(ok: () -> Unit) {
        // Because of the &&, the combined condition holds only when the trimmed name is empty.
        fun validateUsername() =
            if ((etName.text.trim().length < 3) && etName.text.trim().isEmpty()) {
                toast(string(R.string.enter_your_name))
                false
            } else {
                true
            }

        // Fails when the label is blank or still shows the donate_enter_amount placeholder.
        fun validateAmount(): Boolean {
            val result = btnEnterAmount.text.trim().isNotEmpty() &&
                    (btnEnterAmount.fetchText() != string(R.string.donate_enter_amount))
            if (!result) toast(string(R.string.donation_amount_empty))
            return result
        }

        // The amount check runs only after the name passes, and it runs again below, so a failure
        // can show its toast twice.
        val valueByName = if (validateUsername()) {
            validateAmount()
        } else {
            false
        }
        val valueByAmount = if (valueByName) {
            validateAmount()
        } else {
            false
        }
        if ((valueByAmount) && valueByName) {
            ok.invoke()
        }
    }

    /**
     * Returns giftId, amount and donation to the caller as RESULT_OK extras and closes the screen;
     * the toast shows the amount truncated to a whole number.
     */
    override fun onDonated(giftId: Int, amount: Double, donation: Donation?) {
        toast(string(R.string.you_successfully_donated) + " $" + amount.toInt())
        val resIntent = Intent()
        resIntent.putExtra("giftId", giftId)
        resIntent.putExtra("amount", amount)
        resIntent.putExtra("donation", donation)
        setResult(Activity.RESULT_OK, resIntent)
        finish()
    }

    override fun onDonateError(s: String) {
        longToast(s)
    }

    override fun onError(t: Throwable) {
        toast(t.localizedMessage ?: "Server error")
    }

    /**
     * Exposes the injected presenter to BaseInjectActivity through the base contract type.
     */
    override fun getPresenter(): BaseContract.Presenter<*>? = presenter

    /** The amount button's label without its leading "$". */
    private fun TextView.substring(startIndex: Int): String = text.toString().substring(startIndex)
}
