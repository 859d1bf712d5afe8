/*
 * Collects the gift for the event wizard. Each edit of name, link and price is trimmed and written
 * at once to both EventCreationDataHolder and GiftCreationDataHolder, so nothing has to read the
 * fields back later. Price edits and currency choices go to the presenter, which answers through
 * convertedToUsd with the USD amount. The photo is picked through the host activity and read back
 * in onResume, and Next only posts EventCreationNextStepEvent(1) on the bus.
 */
package com.alrerex.giftwishes.ui.eventCreation.redesign

import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.NumberPicker
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton

import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.events.EventCreationNextStepEvent
import com.alrerex.giftwishes.events.RxEventBus
import com.alrerex.giftwishes.ui.base.BaseContract
import com.alrerex.giftwishes.ui.base.inject.BaseInjectFragment
import com.alrerex.giftwishes.ui.eventCreation.BaseImageActivity
import com.alrerex.giftwishes.ui.giftCreation.redesign.GiftCreationDataHolder
import com.alrerex.giftwishes.ui.views.CollapsedHintTextInputLayout
import com.alrerex.giftwishes.utils.extensions.fetchText
import com.alrerex.giftwishes.utils.extensions.hideKeyboard
import com.alrerex.giftwishes.utils.extensions.loadRoundCornersImage
import com.alrerex.giftwishes.utils.extensions.markRequiredInRed
import com.alrerex.giftwishes.utils.extensions.string

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import java.io.File

import javax.inject.Inject

/**
 * The gift step: page 0 of the gift pager and page 1 of the event pager. Name, link, price, USD
 * price and photo are written to both data holders as they change; Next posts step 1.
 */
class EventCreationStep2Fragment @Inject constructor() : BaseInjectFragment(),
    EventCreationStep2Contract.View {

    @Inject lateinit var rxEventBus: RxEventBus
    @Inject lateinit var presenter: EventCreationStep2Presenter

    /**
     * The last value scrolled to in the currency picker, on the picker's 1-based scale; 0 means it
     * was never moved. It is kept even when the dialog is cancelled.
     */
    private var lastChosenCurrencyIndex = 0

    companion object {
        @JvmStatic
        fun newInstance(): EventCreationStep2Fragment = EventCreationStep2Fragment()
    }

    override fun getPresenter(): BaseContract.Presenter<*>? = presenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Injected before the view exists, so the listeners set in initUI can use bus and presenter.
        presentationComponent.inject(this)
        presenter.attachToView(this)
        return inflater.inflate(R.layout.fragment_event_creation_step_2, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI(view)
    }

    /**
     * The photo is picked and cropped by the host activity; its path is read back here.
     */
    override fun onResume() {
        super.onResume()
        // A host that is not a BaseImageActivity, or that has no path yet, gives an empty path and
        // nothing changes.
        val path = (activity as? BaseImageActivity)?.giftCoverPath ?: ""
        // Only a new path is stored and drawn, so coming back to the screen with the same photo
        // does not load it again.
        if (path.isNotEmpty() && path != EventCreationDataHolder.giftCoverPath) {
            EventCreationDataHolder.giftCoverPath = path
            GiftCreationDataHolder.giftCoverPath = path
            view?.findViewById<ImageView>(R.id.btnAddEventCoverStep2)?.let {
                it.setPadding(0, 0, 0, 0)
                it.loadRoundCornersImage(Uri.fromFile(File(path)), resources.getDimensionPixelSize(R.dimen.radius_8))
            }
        }
    }

    private fun initUI(root: View) {
        val etGiftName = root.findViewById<EditText>(R.id.etGiftName)!!
        val etGiftLink = root.findViewById<EditText>(R.id.etGiftLink)!!
        val etGiftPrice = root.findViewById<EditText>(R.id.etGiftPrice)!!

        root.findViewById<CollapsedHintTextInputLayout>(R.id.textInputGiftName)!!.markRequiredInRed()
        root.findViewById<CollapsedHintTextInputLayout>(R.id.textInputGiftLink)!!.markRequiredInRed()
        root.findViewById<CollapsedHintTextInputLayout>(R.id.textInputGiftPrice)!!.markRequiredInRed()
        // Shows the USD line with 0.0 before any price is typed.
        convertedToUsd(0.0)

        etGiftName.addTextChangedListener(watcher {
            EventCreationDataHolder.giftName = it
            GiftCreationDataHolder.giftName = it
        })
        etGiftLink.addTextChangedListener(watcher {
            EventCreationDataHolder.giftLink = it
            GiftCreationDataHolder.giftLink = it
        })
        etGiftPrice.addTextChangedListener(watcher {
            // Text that is not a plain decimal counts as 0.0: "12.5" gives 12.5, while "12,5" or
            // an empty field gives 0.0.
            val price = it.toDoubleOrNull() ?: 0.0
            EventCreationDataHolder.giftPrice = price
            GiftCreationDataHolder.giftPrice = price
            // Every change asks for a new conversion with the currency currently shown on the
            // button.
            presenter.convertToUsd(currency(), price)
        })

        root.findViewById<AppCompatButton>(R.id.acCurrency)!!.setOnClickListener {
            it.hideKeyboard()
            openCurrencyPickerDialog()
        }
        root.findViewById<ImageView>(R.id.btnAddEventCoverStep2)!!.setOnClickListener {
            it.hideKeyboard()
            (activity as? BaseImageActivity)?.openPhotoMenu(1)
        }
        root.findViewById<TextView>(R.id.btnNext)!!.setOnClickListener {
            it.hideKeyboard()
            // 1 is this step's position in the event pager.
            rxEventBus.post(EventCreationNextStepEvent(1))
        }
    }

    /**
     * The currency is the button's text, falling back to "USD" while that text is empty.
     */
    private fun currency(): String =
        view?.findViewById<AppCompatButton>(R.id.acCurrency)?.fetchText()?.takeIf { it.isNotEmpty() } ?: "USD"

    private fun openCurrencyPickerDialog() {
        // The choices are the sorted keys of currenciesMap; with nothing loaded, no dialog is
        // shown.
        val values = EventCreationDataHolder.currenciesMap.keys.sorted().toTypedArray()
        if (values.isEmpty()) return
        val dialogView = layoutInflater.inflate(R.layout.number_picker_dialog, null)
        val picker = dialogView.findViewById<NumberPicker>(R.id.dialog_number_picker)!!
        // The old displayed values are cleared first, because NumberPicker rejects a range wider
        // than its displayed array. The 1..size range is then set before the new array.
        picker.displayedValues = null
        picker.minValue = 1
        picker.maxValue = values.size
        picker.displayedValues = values
        picker.wrapSelectorWheel = false
        // A stored 0 lies below minValue, and NumberPicker clamps it to the first entry because
        // wrapping is off.
        picker.value = lastChosenCurrencyIndex
        picker.setOnValueChangedListener { _, _, newVal -> lastChosenCurrencyIndex = newVal }
        MaterialAlertDialogBuilder(requireContext())
            .setView(dialogView)
            .setPositiveButton(string(R.string.create_done)) { _, _ ->
                val root = view ?: return@setPositiveButton
                root.findViewById<AppCompatButton>(R.id.acCurrency)!!.text =
                    values[if (lastChosenCurrencyIndex == 0) 0 else lastChosenCurrencyIndex - 1]
                presenter.convertToUsd(currency(), root.findViewById<EditText>(R.id.etGiftPrice)!!.fetchText().toDoubleOrNull() ?: 0.0)
            }
            .setNegativeButton(string(R.string.create_cancel)) { _, _ -> }
            .create()
            .show()
    }

    override fun convertedToUsd(newPrice: Double) {
        // The value is stored before the label is touched, so it is kept even when no view exists.
        // The label is the price_in_USD string followed directly by the number.
        GiftCreationDataHolder.newPriceInUSD = newPrice
        view?.findViewById<TextView>(R.id.tvPriceInUsd)?.text = "${string(R.string.price_in_USD)}$newPrice"
    }

    private fun watcher(onText: (String) -> Unit) = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {
            // Text is passed on trimmed, so "  Lamp " is stored as "Lamp"; a null Editable is
            // ignored.
            s?.let { onText(it.toString().trim()) }
        }
    }
}
