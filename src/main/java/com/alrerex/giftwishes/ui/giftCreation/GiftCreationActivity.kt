/*
 * Screen for adding a gift to an event: it reads the event id and title from the launching intent
 * into the presenter and collects the gift's name, link, price, size, color and description from
 * the form. Every price edit or currency choice goes to presenter.convertToUsd, which answers
 * through convertedToUsd; the USD amount stored there later gates creation against a 50.0 minimum.
 * The shop picker started by openSelectShop returns a link, an optional cover file path, a price
 * and a currency, and these fill the form. When the presenter calls created, the gift and event id
 * are returned to the caller and the screen finishes.
 */
package com.alrerex.giftwishes.ui.giftCreation

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.NumberPicker
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.ui.base.BaseContract
import com.alrerex.giftwishes.data.entity.Gift
import com.alrerex.giftwishes.ui.base.inject.BaseInjectActivity
import com.alrerex.giftwishes.ui.selectShop.SelectShopActivity
import com.alrerex.giftwishes.utils.extensions.fetchText
import com.alrerex.giftwishes.utils.extensions.loadRoundCornersImage
import com.alrerex.giftwishes.utils.extensions.openConfirmationDialog
import com.alrerex.giftwishes.utils.extensions.string
import com.alrerex.giftwishes.utils.extensions.toast
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.io.File
import java.io.Serializable
import javax.inject.Inject

class GiftCreationActivity : BaseInjectActivity(), GiftCreationContract.View {

    companion object {
        /**
         * Request code that onActivityResult matches to recognise the shop picker's result.
         */
        private const val RC_SELECT_SHOP = 10
    }

    @Inject
    lateinit var presenter: GiftCreationPresenter

    /**
     * Absolute path of the cover image from the shop picker; it stays empty until a result
     * supplies one, and emptyFieldsBeforeClose reads it.
     */
    private var giftCoverPath = ""
    private var coverAdded = false
    /**
     * Last amount delivered to convertedToUsd; validateAll relies on it, so every price or
     * currency change must trigger a new conversion.
     */
    private var newPriceInUSD: Double = 0.0
    /**
     * Picker value last chosen, on the picker's 1-based scale; 0 means nothing has been picked
     * yet.
     */
    private var lastChosenCurrencyIndex: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        // The presenter is injected and attached before any listener set up below can call it.
        getPresentationComponent().inject(this)
        presenter.attachToView(this)

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gift_creation_new)

        // Missing extras fall back to event id 0 and an empty title.
        presenter.eventId = intent?.getIntExtra("eventId", 0) ?: 0
        presenter.eventTitle = intent?.getStringExtra("eventTitle") ?: ""

        initListeners()

        findViewById<AppCompatButton>(R.id.acCurrency).setOnClickListener {
            openCurrencyPickerDialog()
        }
        // Shows the USD label with 0.0 before any price is typed.
        convertedToUsd(0.0)
    } // onCreate

    private fun openCurrencyPickerDialog() {
        val builder = MaterialAlertDialogBuilder(this)
        val view = layoutInflater.inflate(R.layout.number_picker_dialog, null)
        builder.setView(view)
        val picker = view.findViewById(R.id.dialog_number_picker) as NumberPicker
        // Names come from the keys of presenter.currenciesMap in the map's iteration order; with
        // an empty map no dialog opens.
        val currenciesArray = presenter.currenciesMap.keys.toTypedArray()
        if (currenciesArray.isEmpty()) return
        // Clearing displayedValues first stops NumberPicker from rejecting the new min/max range
        // because of an older, shorter array.
        picker.displayedValues = null
        picker.minValue = 1
        picker.maxValue = currenciesArray.size
        picker.displayedValues = currenciesArray
        picker.wrapSelectorWheel = false
        picker.value = lastChosenCurrencyIndex
        picker.setOnValueChangedListener { picker, oldVal, newVal ->
            lastChosenCurrencyIndex = newVal
        }
        // Maps the picker value to an array index: with keys [EUR, USD], value 2 gives index 1,
        // USD, and value 0 falls back to the first entry. The current price is then converted in
        // that currency, and unparsable text counts as 0.0.
        builder.setPositiveButton("Done") { _, _ ->
            // picker values start at 1, the array at 0
            val selectedCurrency = currenciesArray[if (lastChosenCurrencyIndex == 0) 0 else lastChosenCurrencyIndex-1]
            findViewById<AppCompatButton>(R.id.acCurrency).text = selectedCurrency
            presenter.convertToUsd(findViewById<AppCompatButton>(R.id.acCurrency).fetchText(),
                findViewById<EditText>(R.id.etGiftPrice).fetchText().toDoubleOrNull() ?: 0.0)
        }
        builder.setNegativeButton("Cancel") { _, _ ->
            // do nothing
        }
        val dialog = builder.create()
        dialog.show()
    }

    override fun onBackPressed() {
        // Back goes through the same blank-form check as the toolbar button.
        initiateClose()
    }

    private fun initListeners() {

        findViewById<AppCompatTextView>(R.id.btnBackToolbar).setOnClickListener {
            initiateClose()
        }
        findViewById<AppCompatTextView>(R.id.btnBackToolbar).text = ""
        findViewById<AppCompatTextView>(R.id.tvToolbarTitle).text = string(R.string.add_a_gift)

        findViewById<AppCompatButton>(R.id.btnCreate).setOnClickListener {
            // presenter.createGift runs only if validateAll reaches its callback.
            validateAll {
                presenter.createGift(
                        name = findViewById<EditText>(R.id.etGiftName).fetchText(),
                        link = findViewById<EditText>(R.id.etGiftLink).fetchText(),
                        photoPath = giftCoverPath,
                        size = findViewById<EditText>(R.id.etSize).fetchText(),
                        color = findViewById<EditText>(R.id.etColor).fetchText(),
                        extraDesc = findViewById<EditText>(R.id.etExtraDescription).fetchText()
                )
            }
        }
        findViewById<AppCompatImageView>(R.id.giftPreview).setOnClickListener {
            // Until a cover arrives from the shop result, a tap on the preview only shows a hint.
            if(!coverAdded) toast(string(R.string.make_a_screenshot))
        }
        // The link field works as a button: focus is cleared and the shop picker opens.
        findViewById<EditText>(R.id.etGiftLink).setOnClickListener {
            findViewById<EditText>(R.id.etGiftLink).clearFocus()
            openSelectShop()
        }

        findViewById<EditText>(R.id.etGiftPrice).addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // Converts again on every edit, so "12.5" is sent as 12.5 and "" or "abc" as 0.0.
                presenter.convertToUsd(findViewById<AppCompatButton>(R.id.acCurrency).fetchText(),
                    findViewById<EditText>(R.id.etGiftPrice).fetchText().toDoubleOrNull() ?: 0.0)
            }
            override fun beforeTextChanged(sequence: CharSequence?, p1: Int, p2: Int, p3: Int) { }
            override fun onTextChanged(sequence: CharSequence?, p1: Int, p2: Int, p3: Int) {}
        })
    }

    /**
     * Presenter callback; the label is the resource string followed by the number, for example
     * 50.0.
     */
    override fun convertedToUsd(newPrice: Double) {
        newPriceInUSD = newPrice
        findViewById<AppCompatTextView>(R.id.tvPriceInUsd).text =
            string(R.string.price_in_USD) + "$newPrice"
    }

    private fun initiateClose() {
        // A blank form closes at once; otherwise the screen finishes only after the user confirms.
        if (emptyFieldsBeforeClose()) { finish() } else {
            openConfirmationDialog(this,
                    string = getString(R.string.empty_fields_close),
                    negativeText = getString(R.string.close),
                    isDelete = false, ok = {
                finish()
            })
        }
    }

    private fun emptyFieldsBeforeClose(): Boolean {
        // True only when name, link and price are blank after trimming and there is no cover path;
        // size, color and description are not checked.
        return (
            findViewById<EditText>(R.id.etGiftName).text.trim().isEmpty() &&
            findViewById<EditText>(R.id.etGiftLink).text.trim().isEmpty() &&
            findViewById<EditText>(R.id.etGiftPrice).text.trim().isEmpty() &&
            giftCoverPath.isEmpty()
        )
    }

    private fun openSelectShop() {
        startActivityForResult(
            Intent(this, SelectShopActivity::class.java).apply {
                putExtra("navbarText", string(R.string.gift_creation_title))
                putExtra("currenciesMap", presenter.currenciesMap as Serializable)
            }, RC_SELECT_SHOP
        )
    }

    /**
     * The checks run in order, and the first failure shows its toast and returns, so ok runs only
     * when every check passes.
     */
    internal fun validateAll(ok: () -> Unit) {
        if (findViewById<EditText>(R.id.etGiftName).text.trim().length < 3 &&
            findViewById<EditText>(R.id.etGiftName).text.trim().isEmpty()) {
            toast(string(R.string.enter_gift_name))
            return
        }
        if (findViewById<EditText>(R.id.etGiftLink).text.trim().length < 3 &&
            findViewById<EditText>(R.id.etGiftLink).text.trim().isEmpty()) {
            toast(string(R.string.gift_link_empty))
            return
        }
        // A blank price matches the first clause and short-circuits the ||, so the later [0] index
        // is never read on empty text; prices starting with '0', such as "0.5" or "05", are
        // rejected, while "5" passes.
        if (findViewById<EditText>(R.id.etGiftPrice).text.trim().length < 2 &&
            findViewById<EditText>(R.id.etGiftPrice).text.trim().isEmpty() ||
            findViewById<EditText>(R.id.etGiftPrice).text.trim().toString() == "0" ||
            findViewById<EditText>(R.id.etGiftPrice).text.trim().toString()[0] == '0') {
            toast(string(R.string.enter_gift_price))
            return
        }
        // The converted amount must be at least 50.0 USD, so 49.99 is refused.
        if (newPriceInUSD < 50.0) {
            toast(string(R.string.minimum_gift_price))
            return
        }
        if (giftCoverPath.isEmpty() &&
            findViewById<EditText>(R.id.etGiftLink).text.toString().trim().isEmpty()) {
            toast(string(R.string.enter_gift_photo))
            return
        }
        ok()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes, cancelled results and null data are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == RC_SELECT_SHOP && data != null) {
            // Price and currency are applied even when no link comes back, but a cover is taken
            // only together with a link.
            updatePriceField(data)
            data.getStringExtra("EventLink")?.let { link ->

                findViewById<EditText>(R.id.etGiftLink).setText(link)

                data.getStringExtra("FilePath")?.let { cover ->
                    giftCoverPath = cover
                    // Padding is removed so the loaded image fills the preview.
                    findViewById<AppCompatImageView>(R.id.giftPreview).setPadding(0, 0, 0, 0)
                    findViewById<AppCompatImageView>(R.id.giftPreview).loadRoundCornersImage(
                            Uri.fromFile(File(cover)),
                            resources.getDimensionPixelSize(R.dimen.radius_8))
                    coverAdded = true
                }
            } // event link not null
        } // result ok
    }

    private fun updatePriceField(data: Intent) {
        // A missing currency defaults to USD and a missing price to "0.0"; the cursor is moved to
        // the end of the new text.
        val currency = data.getStringExtra("Currency") ?: "USD"
        val priceWithCurrency = data.getStringExtra("ConvertedPrice") ?: "0.0"
        if (priceWithCurrency.isNotEmpty()) {
            findViewById<EditText>(R.id.etGiftPrice).run {
                setText(priceWithCurrency)
                setSelection(length())
            }
        }
        // The returned currency is passed directly because the button label is only updated on the
        // next line.
        presenter.convertToUsd(currency,
            findViewById<EditText>(R.id.etGiftPrice).fetchText().toDoubleOrNull() ?: 0.0)
        findViewById<AppCompatButton>(R.id.acCurrency).text = currency
    }

    override fun created(gift: Gift) {
        // Gives the caller the created gift with its event id, then closes.
        setResult(Activity.RESULT_OK, Intent().apply {
            putExtra("eventId", presenter.eventId)
            putExtra("gift", gift)
        })
        finish()
    }

    /**
     * Exposes the injected presenter to BaseInjectActivity.
     */
    override fun getPresenter(): BaseContract.Presenter<*>? = presenter
}
