/*
 * Edits an existing gift event: the activity takes an Event from its intent, copies the event and
 * its first gift into the form, and lets the user pick dates, a cover and hidden-from users. On
 * update it hands every field to the injected presenter. Dates are held twice: dateStart and
 * dateEnd keep UTC timestamp strings for the presenter, while the text fields show day/month/year.
 * The presenter answers through updated, which posts an EventUpdatedEvent and closes; an
 * EventCreatedCloseEvent on the bus closes the screen too. Both back paths go through
 * initiateClose, so a fragment shown over the form gets the back press first.
 */
package com.alrerex.giftwishes.ui.eventCreation.eventEdit

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.ui.base.BaseContract
import com.alrerex.giftwishes.data.entity.Event
import com.alrerex.giftwishes.data.entity.User
import com.alrerex.giftwishes.events.EventCreatedCloseEvent
import com.alrerex.giftwishes.events.EventUpdatedEvent
import com.alrerex.giftwishes.events.RxEventBus
import com.alrerex.giftwishes.ui.base.IOnBackPressed
import com.alrerex.giftwishes.ui.dialogs.DatePickerFragmentDialog
import com.alrerex.giftwishes.ui.eventCreation.BaseImageActivity
import com.alrerex.giftwishes.ui.main.profile.privacy.story.hideStory.PrivacyStoryHideFromFragment
import com.alrerex.giftwishes.utils.extensions.fetchText
import com.alrerex.giftwishes.utils.extensions.isNetworkAvailable
import com.alrerex.giftwishes.utils.extensions.loadRoundCornersImage
import com.alrerex.giftwishes.utils.extensions.openConfirmationDialog
import com.alrerex.giftwishes.utils.extensions.string
import com.alrerex.giftwishes.utils.extensions.toast
import io.reactivex.rxkotlin.addTo
import kotlinx.android.synthetic.main.activity_event_edit.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject

class EventEditActivity : BaseImageActivity(), EventEditContract.View,
        DatePickerFragmentDialog.DatePickerListener {

    @Inject lateinit var presenter: EventEditPresenter
    @Inject lateinit var rxEventBus: RxEventBus

    /**
     * UTC timestamp strings sent to the presenter; they are kept apart from the day/month/year
     * text the user sees.
     */
    private var dateStart: String = ""
    private var dateEnd: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection and attachToView happen before any other code reads the lateinit presenter;
        // reading it earlier would throw.
        getPresentationComponent().inject(this)
        presenter.attachToView(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_event_edit)
        // The "Event" key matches the one startActivity writes; fillFields is skipped when
        // getEvent returns null.
        presenter.setEvent(intent.getParcelableExtra<Event>("Event"))
        presenter.getEvent()?.let { fillFields(it) }
        initListeners()
        observe()
    }

    private fun fillFields(event: Event) {
        tvToolbarTitle.text = event.title
        // Only the first gift is shown and edited, and first() needs gifts to be non-empty.
        val gift = event.gifts.first()
        etEventTitle.setText(event.title)
        etDescription.setText(event.description)
        etGiftLink.setText(gift.link)
        etSize.setText(gift.size)
        etColor.setText(gift.color)
        etExtraDescription.setText(gift.extraDescription)
        // The raw server strings are kept, so an unchanged date is sent back exactly as it
        // arrived.
        dateStart = event.startDate ?: ""
        dateEnd = event.endDate ?: ""

        // The server text is read as UTC, but targetFormat formats in the device zone, so a time
        // near midnight can show as the neighbouring day.
        val originalFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
        originalFormat.timeZone = TimeZone.getTimeZone("UTC")
        // Both parses share one try, so one bad or empty date leaves both fields blank, while
        // dateStart and dateEnd still hold the raw strings.
        try {
            val date1: Date = originalFormat.parse(event.startDate ?: "")
            val date2: Date = originalFormat.parse(event.endDate ?: "")
            val targetFormat = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
            val formattedDate1 = targetFormat.format(date1)
            val formattedDate2 = targetFormat.format(date2)
            etStartDate.setText(formattedDate1)
            etEndDate.setText(formattedDate2)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Padding is cleared so the loaded cover fills the button.
        btnAddEventCover.setPadding(0, 0, 0, 0)
        // Falls back from the full photo URL to the thumbnail URL, then to an empty string.
        btnAddEventCover.loadRoundCornersImage(event.photo?.url ?: event.photo?.thumb?.url ?: "", resources.getDimensionPixelSize(R.dimen.radius_8))
        // When the gift has no photo URL, the event's thumbnail is shown instead.
        giftPreview.loadRoundCornersImage(gift.photo.url ?: event.photo?.thumb?.url ?: "", resources.getDimensionPixelSize(R.dimen.radius_8))
        etGiftName.setText(gift.name)
        etGiftPrice.setText(gift.price.toString())
    }

    private fun observe() {
        // Disposed through destroyDisposable, so the subscription ends with the activity.
        rxEventBus
                .filteredObservable(EventCreatedCloseEvent::class.java)
                .subscribe({
                    finish()
                }, { it.printStackTrace() })
                .addTo(destroyDisposable)
    }

    override fun onBackPressed() {
        initiateClose()
    }

    private fun showPrivacy() {
        provideSupportFragmentManager()
                .beginTransaction()
                .apply {
                    // The picker starts with the ids of the users already stored on the presenter;
                    // addToBackStack lets back remove it.
                    add(R.id.container, PrivacyStoryHideFromFragment.newInstance(
                            presenter.getPrivacyUsers().map { it.id }.toMutableList(), false))
                    addToBackStack(null)
                }.commit()
    }

    /**
     * Stores the chosen hidden-from users on the presenter; showPrivacy reads them back from
     * there.
     */
    fun setPrivacyUsers(users: List<User>) {
        presenter.setPrivacyUsers(users)
    }

    private fun initListeners() {
        btnBackToolbar.setOnClickListener {
            initiateClose()
        }
        btnPrivacy.setOnClickListener {
            showPrivacy()
        }
        etStartDate.setOnClickListener {
            // Focus leaves the text inputs before the picker opens.
            etEventTitle.clearFocus()
            etDescription.clearFocus()
            DatePickerFragmentDialog.newInstance().also {
                it.addListener(this)
                showPickerDialog(it, DatePickerFragmentDialog.TYPE_START_DATE)
            }
        }

        etEndDate.setOnClickListener {
            etEventTitle.clearFocus()
            etDescription.clearFocus()
            DatePickerFragmentDialog.newInstance().also {
                it.addListener(this)
                showPickerDialog(it, DatePickerFragmentDialog.TYPE_END_DATE)
            }
        }
        btnUpdate.setOnClickListener {
            // Nothing is sent unless validation passes and the first gift has an id; that id
            // identifies which gift is updated.
            validateAll {
                presenter.getEvent()?.gifts?.first()?.id?.let { id ->
                    presenter.updateEvent(
                            etEventTitle.fetchText(),
                            dateStart,
                            dateEnd,
                            etDescription.fetchText(),
                            eventCoverPath,
                            id,
                            etGiftName.fetchText(),
                            etGiftLink.fetchText(),
                            etGiftPrice.fetchText(),
                            giftCoverPath,
                            etSize.fetchText(),
                            etColor.fetchText(),
                            etExtraDescription.fetchText()
                    )
                }
            }
        }
        btnAddEventCover.setOnClickListener {
            openPhotoMenu()
        }
    }

    private fun initiateClose() {
        // An overlaid fragment that implements IOnBackPressed handles back itself, and the
        // activity stays open.
        if (supportFragmentManager.findFragmentById(R.id.container) is IOnBackPressed) {
            (supportFragmentManager.findFragmentById(R.id.container) as IOnBackPressed).onBackPressed()
        } else {
            // The screen closes at once only when every checked field is blank and no cover was
            // picked; otherwise a non-cancelable dialog asks first and closes only on confirm.
            if (emptyFieldsBeforeClose()) {
                finish()
            } else {
                openConfirmationDialog(this, getString(R.string.empty_fields_close), confirmButtonText = getString(R.string.close), cancelable = false) {
                    finish()
                }
            }
        }
    }

    /**
     * Trimming means fields holding only spaces count as empty.
     */
    private fun emptyFieldsBeforeClose() = etEventTitle.text.trim().isEmpty() && etStartDate.text.trim().isEmpty() && etEndDate.text.trim().isEmpty() && etDescription.text.trim().isEmpty() && etGiftName.text.trim().isEmpty() && etGiftPrice.text.trim().isEmpty() && eventCoverPath.isEmpty() && giftCoverPath.isEmpty()

    /**
     * Checks run in order, and the first failure shows its toast and stops. A field shorter than
     * its minimum counts as missing.
     */
    fun validateAll(ok: () -> Unit) {
        // Each length check is on trimmed text, so padding spaces don't help a field reach its
        // minimum.
        if (etEventTitle.text.trim().length < 3)
            return toast(this, string(R.string.enter_event_name))
        if (etStartDate.text.trim().length < 3)
            return toast(this, string(R.string.enter_start_date))
        if (etEndDate.text.trim().length < 3)
            return toast(this, string(R.string.enter_end_date))
        // The comparison uses the stored UTC strings, not the shown text; a true result means the
        // start is after the end.
        if (presenter.compareStartEndDates(dateStart, dateEnd)) {
            return toast(this, string(R.string.event_start_date_greater_than_end_date))
        }
        if (etDescription.text.trim().length < 10)
            return toast(this, string(R.string.enter_event_description))
        if (etGiftName.text.trim().length < 3)
            return toast(this, string(R.string.enter_gift_name))
        // The network is checked last, so field errors still show offline.
        if (!isNetworkAvailable()) return toast(this, string(R.string.no_internet_connection))
        ok.invoke()
    }

    private fun showPickerDialog(dialog: DialogFragment, dateType: Int) {
        // Each date type gets its own fragment tag.
        val tag = if (dateType == DatePickerFragmentDialog.TYPE_START_DATE) "start" else "end"
        dialog.show(supportFragmentManager, tag)
        // The picker is preset from the start date for both types, after the dialog is shown; the
        // type is set even without a start date, or an end date would be taken for a start date.
        (dialog as DatePickerFragmentDialog).setDateFromString(etStartDate.text.toString().trim(), dateType)
    }

    override fun onDatePicked(fullDate: String, year: Int, month: Int, day: Int, dateType: Int) {
        // Only day, month and year are replaced, so the current time of day and device zone stay;
        // formatting in UTC can then land on a different UTC day.
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.DAY_OF_MONTH, day)
        calendar.set(Calendar.MONTH, month)
        calendar.set(Calendar.YEAR, year)

        // Locale.US keeps the digits ASCII, matching the pattern fillFields parses.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
        dateFormat.timeZone = TimeZone.getTimeZone("UTC")

        if (dateType == DatePickerFragmentDialog.TYPE_START_DATE) {
            dateStart = dateFormat.format(calendar.time)
            // The month is zero-based, so month 0 is shown as 1; this text has no zero padding,
            // unlike the dd/MM/yyyy form fillFields writes.
            etStartDate.setText("$day/${month+1}/$year")
        } else if (dateType == DatePickerFragmentDialog.TYPE_END_DATE) {
            dateEnd = dateFormat.format(calendar.time)
            etEndDate.setText("$day/${month+1}/$year")
        }
    }

    override fun updated(event: Event?) {
        // A null event still closes the screen, only without a bus post.
        event?.let { rxEventBus.post(EventUpdatedEvent(it)) }
        finish()
    }

    /**
     * The presenter's message is shown as a toast.
     */
    override fun shippingAddressInvalid(message: String) = toast(this, message)

    override fun getPresenter(): BaseContract.Presenter<*>? = presenter

    companion object {

        /**
         * The extra key must stay "Event" to match what onCreate reads.
         */
        fun startActivity(context: Context, event: Event) {
            val intent = Intent(context, EventEditActivity::class.java)
            intent.putExtra("Event", event)
            context.startActivity(intent)
        }
    }

}
