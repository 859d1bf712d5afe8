/*
 * Shows a gift at an event, collects delivery details and lets the user start paying the delivery
 * fee. onCreate injects and attaches the presenter, hands it the event and gift from the launching
 * intent, then fills in the header, the terms text and the button listeners. Pressing the pay
 * button asks the presenter for the balance, and the reply arrives in setAvailableAmount, which
 * offers a choice between balance and PayPal or cards. A completed donation goes back to the
 * caller as an OK result carrying the gift id, amount and donation, while errors appear as long
 * toasts.
 */
package com.alrerex.giftwishes.ui.payDelivery

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.EditText
import android.widget.ImageView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.ui.base.BaseContract
import com.alrerex.giftwishes.data.entity.Donation
import com.alrerex.giftwishes.data.entity.Event
import com.alrerex.giftwishes.data.entity.Gift
import com.alrerex.giftwishes.ui.base.inject.BaseInjectActivity
import com.alrerex.giftwishes.utils.extensions.color
import com.alrerex.giftwishes.utils.extensions.loadRoundCornersImageWithFallback
import com.alrerex.giftwishes.utils.extensions.longToast
import com.alrerex.giftwishes.utils.extensions.show
import com.alrerex.giftwishes.utils.extensions.string
import com.alrerex.giftwishes.utils.extensions.toast

import javax.inject.Inject

class PayDeliveryFeeActivity: BaseInjectActivity(), PayDeliveryContract.View {

    @Inject
    lateinit var presenter: PayDeliveryPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes first so that presenter is initialised before attachToView, and both run
        // before the base onCreate.
        getPresentationComponent().inject(this)
        presenter.attachToView(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay_delivery_fee)

        // Either extra may be absent, which leaves that presenter field null; initUI then skips
        // the gift header.
        presenter.event = intent.getParcelableExtra<Event>("event")
        presenter.gift = intent.getParcelableExtra<Gift>("gift")

        initToolbar()
        initUI()
        setAgreementClickableSpan()
        initListeners()
    }

    private fun initToolbar() {
        findViewById<AppCompatTextView>(R.id.tvNavbarTitleCenter).text = string(this, R.string.delivery_title)
        findViewById<AppCompatTextView>(R.id.tvNavbarTitleCenter).show()
    }

    private fun initUI() {
        findViewById<AppCompatTextView>(R.id.tvNavbarBackTitle).text = string(this, R.string.back)
        presenter.gift?.let {
            findViewById<ImageView>(R.id.giftCover).loadRoundCornersImageWithFallback(
                it.photo.url ?: it.photo.thumb.url ?: "",
                resources.getDimensionPixelSize(R.dimen.radius_10))
            findViewById<AppCompatTextView>(R.id.eventTitle).text = presenter.event?.title ?: ""
            findViewById<AppCompatTextView>(R.id.giftName).text = it.name
        }
    }

    private fun initListeners() {
        findViewById<AppCompatImageView>(R.id.btnBack).setOnClickListener { finish() }
        findViewById<AppCompatTextView>(R.id.tvNavbarBackTitle).setOnClickListener { finish() }
        // The answer to the balance request comes back through setAvailableAmount, which opens the
        // payment choice.
        findViewById<AppCompatButton>(R.id.btnPayDeliveryFee).setOnClickListener { presenter.getBalance() }
    }

    /**
     * Only an empty trimmed value stops the chain with a toast, so, for example, a two-letter
     * first name passes; ok runs once all three fields are non-empty.
     */
    private fun validateAll(ok: () -> Unit) {
        if (findViewById<EditText>(R.id.etFirstName).text.trim().length < 3) {
            if (findViewById<EditText>(R.id.etFirstName).text.trim().isEmpty()) {
                toast(this, "First name cannot be empty"); return
            }
        }
        if (findViewById<EditText>(R.id.etLastName).text.trim().length < 3) {
            if (findViewById<EditText>(R.id.etLastName).text.trim().isEmpty()) {
                toast(this, "Last name cannot be empty"); return
            }
        }
        if (findViewById<EditText>(R.id.etPhone).text.trim().length < 2) {
            if (findViewById<EditText>(R.id.etPhone).text.trim().isEmpty()) {
                toast(this, "Please enter your phone"); return
            }
        }
        ok.invoke()
    }

    override fun setAvailableAmount(amount: Double) {
        choosePayMethod(amount)
    }

    private fun choosePayMethod(amount: Double) {
        // For an amount of 20.5 this builds "Balance ($ 20.50", and the closing parenthesis is
        // added in items below.
        val s = "Balance ($ ${String.format("%.2f", amount)}"
        val items = arrayOf("$s)", "PayPal / cards")
        // The items get no listener here, so a tap neither acts nor closes the dialog until the
        // list listener below is installed.
        val dialog = AlertDialog.Builder(getActivityContext()).setItems(items, null).create()
        dialog.show()
        // This listener alone decides when the dialog closes. Choosing balance with 12.5 available
        // keeps the dialog open with a warning, while 15.00 or more closes it.
        dialog.listView.setOnItemClickListener { _, _, which, _ ->
            when (which) {
                0 -> {
                    if (amount < 15.00) {
                        longToast(this, "You have less than $15, please refill your balance or choose another method")
                    } else {
                        dialog.dismiss()
                    }
                }
                1 -> {
                    dialog.dismiss()
                }
            }
        }
    }

    override fun onDonated(giftId: Int, amount: Double, donation: Donation) {
        // toInt truncates, so 14.99 shows as $14 while the full amount goes into the result.
        toast(this, "You successfully donated $${amount.toInt()}")
        val i = Intent().apply {
            putExtra("giftId", giftId)
            putExtra("amount", amount)
            // The cast selects the Parcelable overload of putExtra.
            putExtra("donation", donation as Parcelable)
        }
        setResult(Activity.RESULT_OK, i)
        finish()
    }

    override fun onDonateError(error: String) {
        longToast(this, error)
    }

    /**
     * Builds the terms text with two phrases coloured grey and made clickable, then underlines two
     * ranges counted back from the end of the text.
     */
    private fun setAgreementClickableSpan() {
        val builder = SpannableStringBuilder()
        builder.append(string(this, R.string.pay_delivery_fee_terms))

        // Marks the first occurrence of str in the builder; a null string is ignored, and nothing
        // is marked while the builder is blank.
        fun applySpannable(str: String?) {
            str?.let {
                val color = color(this, R.color.colorGrey)
                if (!builder.isBlank()) {
                    val offset = builder.indexOf(it)
                    builder.setSpan(ForegroundColorSpan(color), offset, offset + it.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                    val myClickableSpan: ClickableSpan = object : ClickableSpan() {
                        // Clears the underline and background that clickable text would otherwise
                        // get, so only the grey colour shows.
                        override fun updateDrawState(ds: TextPaint) {
                            ds.isUnderlineText = false
                            ds.bgColor = Color.TRANSPARENT
                        }
                        override fun onClick(widget: View) {
                            findViewById<AppCompatTextView>(R.id.tvTerms)!!.isEnabled = false
                            findViewById<AppCompatTextView>(R.id.tvTerms)!!.isEnabled = true
                        }
                    }

                    builder.setSpan(myClickableSpan, offset, offset + it.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
        }

        val start1 = string(this, R.string.start_with_terms_part1)
        applySpannable(start1)
        val start2 = string(this, R.string.start_with_terms_part2)
        applySpannable(start2)

        // Underline the two link phrases at the end of the terms text, offsets depend on the language
        if (start2 == "Terms of Service") {
            // For a 100-character text these ranges are 63 to 77 and 85 to 100.
            builder.setSpan(UnderlineSpan(), builder.length - 37, builder.length - 23, 0)
            builder.setSpan(UnderlineSpan(), builder.length - 15, builder.length, 0)
        } else {
            // For a 100-character text these ranges are 65 to 81 and 86 to 100.
            builder.setSpan(UnderlineSpan(), builder.length - 35, builder.length - 19, 0)
            builder.setSpan(UnderlineSpan(), builder.length - 14, builder.length, 0)
        }

        findViewById<AppCompatTextView>(R.id.tvTerms)!!.text = builder
        // LinkMovementMethod is what passes taps on the TextView to its ClickableSpans.
        findViewById<AppCompatTextView>(R.id.tvTerms)!!.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Exposes the injected presenter to the base activity.
     */
    override fun getPresenter(): BaseContract.Presenter<*>? = presenter
}
