/*
 * Collects an event's title, dates, description, cover and a wished gift, checks them, and hands
 * them to EventCreationPresenter to create the event, then shows a success screen and share
 * actions. The presenter keeps the shipping address, the privacy users, the currency map and the
 * deep link. The activity keeps the picked ISO dates, the last USD price and the cover flags. The
 * create path runs btnAddShippingAddress → validateAll → confirmShippingAddress. From there it
 * goes either straight to createEvent, or to the address screen, whose result updates the
 * presenter's address and then calls createEvent. The presenter answers through convertedToUsd,
 * created and shippingAddressInvalid.
 */
package com.alrerex.giftwishes.ui.eventCreation

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.NumberPicker
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.data.entity.Event
import com.alrerex.giftwishes.data.entity.EventTemplate
import com.alrerex.giftwishes.data.entity.ShippingAddress
import com.alrerex.giftwishes.data.entity.User
import com.alrerex.giftwishes.events.EventCreatedCloseEvent
import com.alrerex.giftwishes.events.EventCreatedEvent
import com.alrerex.giftwishes.events.RxEventBus
import com.alrerex.giftwishes.fcm.analytics.AnalyticsEventsTracking
import com.alrerex.giftwishes.fcm.analytics.EventsTracking
import com.alrerex.giftwishes.ui.base.BaseContract
import com.alrerex.giftwishes.ui.base.IOnBackPressed
import com.alrerex.giftwishes.ui.dialogs.DatePickerFragmentDialog
import com.alrerex.giftwishes.ui.dialogs.ShareEventDialog
import com.alrerex.giftwishes.ui.eventCreation.done.EventCreatedFragment
import com.alrerex.giftwishes.ui.main.profile.privacy.story.hideStory.PrivacyStoryHideFromFragment
import com.alrerex.giftwishes.ui.selectShop.SelectShopActivity
import com.alrerex.giftwishes.ui.shippingAddress.ShippingAddressActivity
import com.alrerex.giftwishes.utils.extensions.confirmShippingAddress
import com.alrerex.giftwishes.utils.extensions.isAppAvailable
import com.alrerex.giftwishes.utils.extensions.isNetworkAvailable
import com.alrerex.giftwishes.utils.extensions.loadRoundCornersImage
import com.alrerex.giftwishes.utils.extensions.markRequiredInRed
import com.alrerex.giftwishes.utils.extensions.openConfirmationDialog
import com.alrerex.giftwishes.utils.extensions.string
import com.alrerex.giftwishes.utils.extensions.fetchText
import com.alrerex.giftwishes.utils.extensions.hide
import com.alrerex.giftwishes.utils.extensions.hideKeyboard
import com.alrerex.giftwishes.utils.extensions.setOnClickListener
import com.alrerex.giftwishes.utils.extensions.show
import com.alrerex.giftwishes.utils.extensions.toast
import com.google.android.material.dialog.MaterialAlertDialogBuilder

import io.reactivex.rxkotlin.addTo

import kotlinx.android.synthetic.main.activity_event_creation_new.*

import java.io.File
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

import javax.inject.Inject

import timber.log.Timber

/**
 * Also acts as the listener for the share dialog, the date picker and every button that onCreate
 * registers on root.
 */
class EventCreationActivity : BaseImageActivity(),
    EventCreationContract.View,
    ShareEventDialog.ShareEventClickListener,
    DatePickerFragmentDialog.DatePickerListener,
    View.OnClickListener  {

    /**
     * Holds the NumberPicker value, which runs from 1 to the number of currencies. 0 means the
     * picker has not been scrolled yet, and Done maps 0 to the first currency.
     */
    private var lastChosenCurrencyIndex = 0

    private var eventCreatedFragment: EventCreatedFragment? = null
    /**
     * Becomes true once the shop screen returns a file path, and is read only by the screenshot
     * button.
     */
    private var giftCoverAdded = false
    /**
     * Set by onDatePicked as a UTC ISO string, and stays empty until a date is picked. Both dates
     * go to compareStartEndDates and createEvent.
     */
    private var dateStart: String = ""
    private var dateEnd: String = ""
    /**
     * The last converted price the presenter delivered through convertedToUsd. validateAll checks
     * this value, not the typed text, against the minimum of 50.
     */
    private var newPriceInUSD: Double = 0.0

    @Inject
    lateinit var presenter: EventCreationPresenter

    @Inject
    lateinit var rxEventBus: RxEventBus

    override fun onCreate(savedInstanceState: Bundle?) {
        // The presenter is injected and attached before super.onCreate, so it already exists when
        // the base class runs and asks for getPresenter.
        presentationComponent.inject(this)
        presenter.attachToView(this)
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_event_creation_new)
        initListeners()
        textInputEndDate.markRequiredInRed()
        textInputGiftName.markRequiredInRed()
        textInputGiftPrice.markRequiredInRed()
        root.setOnClickListener(this,
            R.id.btnAddEvent,
            R.id.btnAddEndDate,
            R.id.btnAddShippingAddress, R.id.btnAddEventCover,
            R.id.btnMakeAScreenshot, R.id.btnAddGiftCover, R.id.btnPickWish,
            R.id.layoutEventCover, R.id.btnPrivacy, R.id.btnAddReminder)
        observe()
        acCurrency.setOnClickListener {
            openCurrencyPickerDialog()
        }
        // Sets the USD label and newPriceInUSD to 0 before any price is typed.
        convertedToUsd(0.0)

        // if we got event template
        intent.getParcelableExtra<EventTemplate>(EXTRA_EVENT_TEMPLATE)?.let { eventTemplate ->
            etEventTitle.setText(eventTemplate.title.trim())
            etDescription.setText(eventTemplate.description.trim())
            // A template supplies its own cover, so the placeholder is hidden. A null photo url is
            // passed on as an empty string.
            coverPlaceholder.hide()
            btnAddEventCover.loadRoundCornersImage(
                eventTemplate.photo.url ?: "",
                resources.getDimensionPixelSize(R.dimen.radius_5))
        } ?: run {
            coverPlaceholder.show()
        }

        // Each stored address part falls back to empty when missing. The resulting object lives on
        // the presenter, and the RC_CHANGE_SHIPPING_ADDRESS result overwrites its fields in place.
        val street = prefs.getObject("shipping_address_street", String::class.java) ?: ""
        val apartment = prefs.getObject(
            "shipping_address_apartment",
            String::class.java
        ) ?: ""
        val country = prefs.getObject(
            "shipping_address_country",
            String::class.java
        ) ?: ""
        val city = prefs.getObject("shipping_address_city", String::class.java) ?: ""
        val postalCode = prefs.getObject(
            "shipping_address_postal_code",
            String::class.java
        ) ?: ""
        presenter.setShippingAddress(
            ShippingAddress(
                street,
                apartment,
                country,
                city,
                postalCode
            )
        )
    }

    private fun observe() {
        // Closes this screen whenever any part of the app posts EventCreatedCloseEvent. Errors are
        // only printed, and destroyDisposable ends the subscription.
        rxEventBus.filteredObservable(EventCreatedCloseEvent::class.java).subscribe({
            finish()
        }, {
            it.printStackTrace()
        }).addTo(destroyDisposable)
    }

    private fun openCurrencyPickerDialog() {
        val values = presenter.currenciesMap.keys.toTypedArray()
        // With no currencies loaded, the picker is not shown at all.
        if (values.isEmpty()) { return }

        val builder = MaterialAlertDialogBuilder(this)
        val view = layoutInflater.inflate(R.layout.number_picker_dialog, null)

        builder.setView(view)

        val picker = view.findViewById<View>(R.id.dialog_number_picker) as NumberPicker
        // Clearing displayedValues before changing the range keeps NumberPicker from checking the
        // new range against an older, shorter array, which it rejects.
        picker.displayedValues = null
        picker.minValue = 1
        picker.maxValue = values.size
        picker.displayedValues = values
        picker.wrapSelectorWheel = false
        picker.value = lastChosenCurrencyIndex

        picker.setOnValueChangedListener { picker, oldVal, newVal ->
            lastChosenCurrencyIndex = newVal
        }

        // Turns the 1-based picker value into an array index. For example, value 3 out of 4
        // currencies selects values[2]. The price is then converted again in the newly chosen
        // currency.
        builder.setPositiveButton("Done") { dialog, which ->
            acCurrency.text = "${values[if (lastChosenCurrencyIndex == 0) 0 else lastChosenCurrencyIndex-1]}"
            presenter.convertToUsd(
                acCurrency.text.toString().trim(), etGiftPrice.fetchText().toDoubleOrNull() ?: 0.0
            )
        }

        // The label is left as it is, but a scroll made before Cancel has already changed
        // lastChosenCurrencyIndex, so the next dialog opens at that position.
        builder.setNegativeButton("Cancel") { dialog, which ->

        }

        val dialog: AlertDialog = builder.create()
        dialog.show()
    }

    override fun onBackPressed() {
        // Back takes the same route as the close button, so a fragment shown in the container gets
        // the back press first.
        initiateClose()
    }

    private fun showPrivacy() {
        val supportFragmentManager = provideSupportFragmentManager()
        supportFragmentManager.beginTransaction().apply {
            val privacyUsers = presenter.getPrivacyUsers()
            // Opens the hide-from screen over the form, preselecting the ids of the users
            // currently held by the presenter.
            add(R.id.fragmentContainer, PrivacyStoryHideFromFragment.newInstance(
                privacyUsers.map { it.id }, false)
            )
            addToBackStack(null)
            commit()
        }
    }

    /**
     * Stores the chosen users on the presenter, where createEvent's request and the next
     * showPrivacy call read them.
     */
    fun setPrivacyUsers(users: List<User>) {
        presenter.setPrivacyUsers(users)
    }

    override fun onClick(v: View?) {
        when(v?.id) {
            // This button closes the screen through initiateClose and does not create anything.
            // Creation starts from btnAddShippingAddress.
            R.id.btnAddEvent -> { initiateClose() }
            R.id.btnPrivacy -> {
                v?.hideKeyboard()
                showPrivacy()
            }
            R.id.btnAddEndDate -> {
                etEventTitle.clearFocus()
                etDescription.clearFocus()
                val datePickerFragmentDialog = DatePickerFragmentDialog.newInstance()
                datePickerFragmentDialog.addListener(this)
                // Both date buttons use the same dialog. The type decides whether onDatePicked
                // fills dateEnd or dateStart, and btnAddReminder sets the start date.
                showPickerDialog(datePickerFragmentDialog, DatePickerFragmentDialog.TYPE_END_DATE)
            }
            R.id.btnAddReminder -> {
                etEventTitle.clearFocus()
                etDescription.clearFocus()
                val datePickerFragmentDialog = DatePickerFragmentDialog.newInstance()
                datePickerFragmentDialog.addListener(this)
                showPickerDialog(datePickerFragmentDialog, DatePickerFragmentDialog.TYPE_START_DATE)
            }
            // Nothing happens unless every check passes. The user then either edits the address,
            // which leads to openShippingAddress and then createEvent in onActivityResult, or
            // keeps it and creates the event right away.
            R.id.btnAddShippingAddress -> validateAll {
                confirmShippingAddress(this, prefs, { openShippingAddress() }, { createEvent() })
            }
            // Only shows a hint while no gift cover exists; after that the button does nothing.
            R.id.btnMakeAScreenshot -> if (!giftCoverAdded) {
                toast(this, string(this, R.string.make_a_screenshot))
            }
            R.id.btnAddGiftCover, R.id.btnPickWish -> {
                etGiftLink.clearFocus()
                etEventTitle.clearFocus()
                etDescription.clearFocus()
                openSelectShop()
            }
            R.id.layoutEventCover, R.id.btnAddEventCover -> { openPhotoMenu() }
        }
    }

    private fun initListeners() {
        etGiftPrice.addTextChangedListener(object: TextWatcher {
            // Each edit converts the price again using the currency label's current text. Empty or
            // non-numeric text is sent as 0.0.
            override fun afterTextChanged(editable: Editable?) {
                presenter.convertToUsd(
                    acCurrency.text.toString().trim(), etGiftPrice.fetchText().toDoubleOrNull() ?: 0.0
                )
            }

            override fun beforeTextChanged(sequence: CharSequence?, p1: Int, p2: Int, p3: Int) { }

            override fun onTextChanged(sequence: CharSequence?, p1: Int, p2: Int, p3: Int) { }

        })
    }

    internal fun createEvent() {
        // Reads every field at the moment of the call. The shipping address and privacy users are
        // not passed here because the presenter already holds them.
        presenter.createEvent(
            title = etEventTitle.fetchText(),
            startDate = dateStart,
            endDate = dateEnd,
            description = etDescription.fetchText(),
            eventCoverPath = eventCoverPath,
            giftName = etGiftName.fetchText(),
            giftLink = etGiftLink.fetchText(),
            giftCoverPath = giftCoverPath,
            size = etSize.fetchText(),
            color = etColor.fetchText(),
            extraDescription = etExtraDescription.fetchText()
        )
    }

    internal fun openShippingAddress() {
        val intent = Intent(this, ShippingAddressActivity::class.java).apply {
            // Opens the address screen in change mode. Its result arrives under
            // RC_CHANGE_SHIPPING_ADDRESS and then triggers createEvent.
            putExtra("is_change_mode", true)
        }
        startActivityForResult(intent, RC_CHANGE_SHIPPING_ADDRESS)
    }

    override fun convertedToUsd(newPrice: Double) {
        newPriceInUSD = newPrice
        // Appends the raw Double, so 12.5 shows as the label text followed by "12.5".
        tvPriceInUsd.text = "${string(this, R.string.price_in_USD)}$newPrice"
    }

    private fun initiateClose() {
        val fragment = supportFragmentManager.findFragmentById(R.id.fragmentContainer)
        (fragment as? IOnBackPressed)?.run { onBackPressed() } ?: run {
            if (emptyFieldsBeforeClose()) {
                finish()
            } else {
                openConfirmationDialog(this, getString(R.string.empty_fields_close), null,
                    getString(R.string.close), null, false) {
                    finish()
                }
            }
        }
    }

    private fun emptyFieldsBeforeClose(): Boolean {
        // The title, size, color and extra description are not checked, so a title prefilled from
        // a template still lets the screen close without asking.
        return etEndDate.text.trim().isEmpty() && etDescription.text.trim().isEmpty()
            && etGiftName.text.trim().isEmpty() && etGiftLink.text.trim().isEmpty()
            && etGiftPrice.text.trim().isEmpty() && eventCoverPath.isEmpty()
            && giftCoverPath.isEmpty()
    }

    private fun openSelectShop() {
        val intent = Intent(this, SelectShopActivity::class.java).apply {
            putExtra("navbarText", string(this@EventCreationActivity, R.string.event_creation_title))
            // The currency map goes to the shop screen, and its result is handled under
            // RC_SELECT_SHOP.
            putExtra("currenciesMap", presenter.currenciesMap as Serializable)
        }
        startActivityForResult(intent, RC_SELECT_SHOP)
    }

    private fun validateAll(ok: () -> Unit) {
        //name
        var field = etEventTitle.text.trim()
        if (field.length < 3 || field.isEmpty()) {
            toast(this, string(this, R.string.enter_event_name)); return
        }

        // end date
        field = etEndDate.text.trim()
        if (field.length < 3 || field.isEmpty()) {
            toast(this, string(this, R.string.enter_end_date)); return
        }
        // A true result means the start date is later than the end date.
        if (presenter.compareStartEndDates(dateStart, dateEnd)) {
            toast(this, string(this, R.string.event_start_date_greater_than_end_date)); return
        }

        // description
        field = etDescription.text.trim()
        if (field.length < 10 || field.isEmpty()) {
            toast(this, string(this, R.string.enter_event_description)); return
        }

        // gift name
        field = etGiftName.text.trim()
        if (field.length < 3 || field.isEmpty()) {
            toast(this, string(this, R.string.enter_gift_name)); return
        }

        // gift link
        field = etGiftLink.text.trim()
        if (field.length < 3 || field.isEmpty()) {
            toast(this, string(this, R.string.gift_link_empty)); return
        }

        // gift price
        field = etGiftPrice.text.trim()
        // Rejects an empty or one-character price, a bare "0", or any value starting with '0', so
        // "0.5" and "05" also fail. field[0] cannot throw because the empty case short-circuits
        // first. Otherwise the price must be at least 50 once converted to USD.
        if ((field.length < 2 || field.isEmpty()) || field.toString() == "0" || field[0] == '0') {
            toast(this, string(this, R.string.enter_gift_price)); return
        } else {
            // For example, a price of 40 in a currency that converts to 45 USD is rejected here
            // even though the text passed.
            if (newPriceInUSD < 50) {
                toast(this, string(this, R.string.minimum_gift_price)); return
            }
        }

        // event cover
        if (eventCoverPath.isEmpty()) {
            toast(this, string(this, R.string.enter_event_photo)); return
        }

        // gift cover
        if (giftCoverPath.isEmpty()) {
            toast(this, string(this, R.string.enter_gift_photo)); return
        }

        // check network
        if (!isNetworkAvailable(this)) {
            toast(this, string(this, R.string.no_internet_connection)); return
        }
        ok()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed result from either screen changes nothing.
        if (resultCode != Activity.RESULT_OK) return
        when(requestCode) {
            RC_SELECT_SHOP -> {
                data?.run {
                    // The price and currency update even when no link comes back. The gift cover
                    // is taken only when a link is present too.
                    updatePriceField(this)
                    val eventLink = this.getStringExtra("EventLink")
                    eventLink?.let {
                        etGiftLink.setText(it)
                        val filePath = this.getStringExtra("FilePath")
                        filePath?.let { path ->
                            giftCoverPath = path
                            giftPreview.setPadding(0,0,0,0)
                            giftPreview.loadRoundCornersImage(
                                Uri.fromFile(File(path)),
                                resources.getDimensionPixelSize(R.dimen.radius_8)
                            )
                            giftCoverAdded = true
                        }
                    }
                }
            }
            RC_CHANGE_SHIPPING_ADDRESS -> {
                data?.let {
                    if (it.hasExtra("address")) {
                        val address = it.getParcelableExtra<ShippingAddress>("address")
                        Timber.e("new address = $address")
                        // Copies each field onto the presenter's existing address object instead
                        // of replacing it.
                        address?.let {
                            presenter.getShippingAddress().street = it.street
                            presenter.getShippingAddress().apartment = it.apartment
                            presenter.getShippingAddress().country = it.country
                            presenter.getShippingAddress().city = it.city
                            presenter.getShippingAddress().postalCode = it.postalCode
                        }
                        // Runs whenever the extra exists, even if it holds no address. The fields
                        // were already validated before the address screen opened.
                        createEvent()
                    }
                }
            }
        }
    }

    private fun updatePriceField(data: Intent) {
        // Falls back to USD and "0.0" when the shop screen sends no values.
        val currency = data.getStringExtra("Currency") ?: "USD"
        val convertedIntentPrice = data.getStringExtra("ConvertedPrice") ?: "0.0"
        if (convertedIntentPrice.isNotEmpty()) {
            // setText fires the text watcher, which converts using the old currency label. The
            // explicit call below then converts again with the new currency, and that later result
            // is the one kept.
            etGiftPrice.setText(convertedIntentPrice)
            etGiftPrice.setSelection(etGiftPrice.length())
        }
        presenter.convertToUsd(currency, etGiftPrice.fetchText().toDoubleOrNull() ?: 0.0)
        acCurrency.text = currency
    }

    private fun showPickerDialog(dialog: DialogFragment, dateType: Int) {
        // The tag tells the start and end date dialogs apart in the fragment manager.
        val tag = if (dateType == DatePickerFragmentDialog.TYPE_START_DATE) "start" else "end"
        (dialog as DatePickerFragmentDialog).setDateFromString("", dateType)
        // The same dialog class serves both dates, so the tag is what keeps the two shown dialogs
        // apart.
        dialog.show(supportFragmentManager, tag)
    }

    override fun onDatePicked(
        fullDate: String, year: Int, monthOfYear: Int, dayOfMonth: Int, dateType: Int) {
        // The calendar starts at the current moment, so the start date keeps today's time of day.
        val cal = Calendar.getInstance()
        cal.set(Calendar.DATE, dayOfMonth)
        cal.set(Calendar.MONTH, monthOfYear)
        cal.set(Calendar.YEAR, year)
        val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
        // The local time is formatted in UTC with a literal Z. For example, 23:59 in a UTC+3 zone
        // is written as 20:59Z.
        dateFormat.timeZone = TimeZone.getTimeZone("UTC")
        when(dateType) {
            DatePickerFragmentDialog.TYPE_START_DATE -> {
                dateStart = dateFormat.format(cal.time)
            }
            DatePickerFragmentDialog.TYPE_END_DATE -> {
                // add minutes to set time to 23:59
                cal.set(year, monthOfYear, dayOfMonth, 23, 59)
                dateEnd = dateFormat.format(cal.time)
                // monthOfYear is zero-based, so day 5 with month index 2 is shown as "5/3/"
                // followed by the year.
                val detailsLoadTime = "$dayOfMonth/${monthOfYear + 1}/$year"
                etEndDate.setText(detailsLoadTime)
            }
        }
    }

    override fun created(event: Event) {
        // Posted before the isFinishing check, so listeners hear about the new event even while
        // this screen is closing.
        rxEventBus.post(EventCreatedEvent(event))

        eventCreatedFragment = EventCreatedFragment.newInstance(presenter.eventDeepLink, event)
        if (isFinishing) return
        // An answer that arrives while the app is in the background (state saved) still adds the
        // success screen, which shows when the person comes back.
        supportFragmentManager.beginTransaction().apply {
            add(R.id.fragmentContainer, eventCreatedFragment!!)
            addToBackStack(null)
            commitAllowingStateLoss()
        }
    }

    override fun shippingAddressInvalid(reason: String) {
        // Shows the presenter's reason text exactly as given.
        toast(this, reason)
    }

    override fun shareWhatsApp() {
        shareViaSocialMedia("com.whatsapp", string(this, R.string.whatsapp_not_installed))
    }

    override fun shareTelegram() {
        // Tries the official Telegram package first, then the alternative client, and shows a
        // toast when neither is installed.
        when {
            isAppAvailable(this, "org.telegram.messenger") ->
                shareViaSocialMedia(
                    "org.telegram.messenger",
                    string(this, R.string.telegram_not_installed)
                )
            isAppAvailable(this, "org.thunderdog.challegram") ->
                shareViaSocialMedia(
                    "org.thunderdog.challegram",
                    string(this, R.string.telegram_not_installed)
                )
            else -> Toast.makeText(
                this,
                string(this, R.string.telegram_not_installed),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    override fun shareInstagram() {
        shareViaSocialMedia("com.instagram.android", string(this, R.string.instagram_not_installed))
    }

    override fun shareMail() {
        // The message/rfc822 type limits the chooser to mail apps. The body is the event deep
        // link.
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "message/rfc822"
            putExtra(Intent.EXTRA_SUBJECT, string(this@EventCreationActivity, R.string.app_name))
            putExtra(Intent.EXTRA_TEXT, presenter.eventDeepLink)
        }
        startActivity(
            Intent.createChooser(
                intent,
                string(this, R.string.share_event_with)
            )
        )
    }

    override fun shareMessenger() {
        shareViaSocialMedia("com.facebook.orca", string(this, R.string.messenger_not_installed))
    }

    /**
     * Logs the share to analytics only when the target app is installed. setPackage restricts the
     * chooser to that app.
     */
    private fun shareViaSocialMedia(appName: String, errorMsg: String) {
        if (isAppAvailable(this, appName)) {
            AnalyticsEventsTracking.trackEvent(activityContext, EventsTracking.ID_OF_EVENT_SHARING, presenter.eventDeepLink)
            val whatsAppIntent = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                setPackage(appName)
                putExtra(Intent.EXTRA_TEXT, presenter.eventDeepLink)
            }
            startActivity(
                Intent.createChooser(
                    whatsAppIntent,
                    string(this, R.string.share_event_with)
                )
            )
        } else {
            Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show()
        }
    }

    override fun shareSMS() {
        // No app may handle this intent, so ActivityNotFoundException is caught and shown as a
        // toast.
        val sendIntent = Intent(Intent.ACTION_VIEW).apply {
            type = "vnd.android-dir/mms-sms"
            putExtra("sms_body", presenter.eventDeepLink)
        }
        try {
            startActivity(sendIntent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(
                this,
                string(this, R.string.no_sms_handler),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Gives the base class access to the injected presenter.
     */
    override fun getPresenter(): BaseContract.Presenter<*>? = presenter

    companion object {
        private const val EXTRA_EVENT_TEMPLATE = "extra_event_template"

        /**
         * The extra is added even when the template is null, and onCreate then shows the empty
         * cover placeholder.
         */
        fun startActivity(
            context: Context,
            eventTemplate: EventTemplate? = null
        ) {
            context.startActivity(Intent(context, EventCreationActivity::class.java)
                .apply { putExtra(EXTRA_EVENT_TEMPLATE, eventTemplate) }
            )
        }

        /**
         * These request codes tell onActivityResult which screen returned the result.
         */
        private const val RC_SELECT_SHOP = 10
        private const val RC_CHANGE_SHIPPING_ADDRESS = 11
    }
}
