/*
 * Shows the first event-creation step, where the user enters a title, description and end date.
 * These values are written straight into EventCreationDataHolder rather than kept in the fragment.
 * When the view is created, the fields are refilled from the holder, text watchers then store each
 * trimmed edit, and the date-picker callback stores the end date as a UTC timestamp string.
 * Pressing next posts an EventCreationNextStepEvent carrying 0 on the injected RxEventBus, and
 * whoever subscribes to the bus handles the move to the next step.
 */
package com.alrerex.giftwishes.ui.eventCreation.redesign

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.DialogFragment

import com.alrerex.giftwishes.R
import com.alrerex.giftwishes.events.EventCreationNextStepEvent
import com.alrerex.giftwishes.events.RxEventBus
import com.alrerex.giftwishes.ui.base.BaseContract
import com.alrerex.giftwishes.ui.base.inject.BaseInjectFragment
import com.alrerex.giftwishes.ui.dialogs.DatePickerFragmentDialog
import com.alrerex.giftwishes.ui.views.CollapsedHintTextInputLayout
import com.alrerex.giftwishes.utils.extensions.loadRoundCornersImageWithFallback
import com.alrerex.giftwishes.utils.extensions.markRequiredInRed

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

import javax.inject.Inject

class EventCreationStep1Fragment @Inject constructor(): BaseInjectFragment(), DatePickerFragmentDialog.DatePickerListener {

    @Inject lateinit var rxEventBus: RxEventBus

    companion object {
        @JvmStatic
        fun newInstance(): EventCreationStep1Fragment {
            return EventCreationStep1Fragment()
        }
    }

    /**
     * Returns no presenter, because this step works only with the shared holder and the event bus.
     */
    override fun getPresenter(): BaseContract.Presenter<*>? {
        return null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Injection runs here, before onViewCreated calls initUI, so rxEventBus is set before any
        // click listener can use it.
        presentationComponent.inject(this)
        return inflater.inflate(R.layout.fragment_event_creation_step_1, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI()
    }

    private fun initUI() {

        // The fields are filled before the watchers below are attached, so restoring the text does
        // not trigger them.
        view!!.findViewById<EditText>(R.id.etEventTitle).setText(EventCreationDataHolder.title)
        view!!.findViewById<EditText>(R.id.etDescription).setText(EventCreationDataHolder.description)
        setUserProfileImage()

        view!!.findViewById<CollapsedHintTextInputLayout>(R.id.textInputTitle).markRequiredInRed()
        view!!.findViewById<CollapsedHintTextInputLayout>(R.id.textInputEndDate).markRequiredInRed()
        view!!.findViewById<CollapsedHintTextInputLayout>(R.id.textInputDescription).markRequiredInRed()

        view!!.findViewById<EditText>(R.id.etEventTitle).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                // The text is stored trimmed, so a title of only spaces is saved as an empty
                // string, and a null Editable leaves the previous value in place.
                editable?.let { EventCreationDataHolder.title = it.toString().trim() }
            }
        })

        view!!.findViewById<EditText>(R.id.etDescription).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                editable?.let { EventCreationDataHolder.description = it.toString().trim() }
            }
        })

        view!!.findViewById<TextView>(R.id.btnNext).setOnClickListener {
            // The 0 identifies this step to bus subscribers, and the required fields are not
            // checked before posting.
            rxEventBus.post(EventCreationNextStepEvent(0))
        }

        view!!.findViewById<EditText>(R.id.etEndDate).setOnClickListener {
            view!!.findViewById<EditText>(R.id.etEventTitle).clearFocus()
            view!!.findViewById<EditText>(R.id.etDescription).clearFocus()

            val dialog = DatePickerFragmentDialog.newInstance()
            dialog.addListener(this)
            showPickerDialog(dialog, DatePickerFragmentDialog.TYPE_END_DATE)
        }
    }

    private fun setUserProfileImage() {

        // The lookup falls back from the full avatar to the thumbnail and then to an empty string,
        // so the image loader always receives a non-null path.
        var userAvatar = prefs.getObject("user_avatar", String::class.java)
        if (userAvatar == null) userAvatar = prefs.getObject("user_avatar_thumb", String::class.java)
        if (userAvatar == null) userAvatar = ""

        view!!.findViewById<AppCompatImageView>(R.id.btnAddEventCoverStep1).loadRoundCornersImageWithFallback(
            userAvatar,
            resources.getDimensionPixelSize(R.dimen.radius_8)
        )
    }

    private fun showPickerDialog(dialog: DialogFragment, dateType: Int) {
        dialog.show(childFragmentManager, "end")
        // If the end-date field already has text, that day/month/year display string is passed
        // back to the dialog together with dateType to preset it. The cast means callers must pass
        // a DatePickerFragmentDialog.
        if (view!!.findViewById<EditText>(R.id.etEndDate).text.isNotEmpty()) {
            (dialog as DatePickerFragmentDialog).setDateFromString(view!!.findViewById<EditText>(R.id.etEndDate).text.toString().trim(), dateType)
        }
    }

    /**
     * month is zero-based as in Calendar: it is used directly for Calendar.MONTH but shown plus
     * one in the text field.
     */
    override fun onDatePicked(fullDate: String, year: Int, month: Int, day: Int, dateType: Int) {
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.DAY_OF_MONTH, day)
        calendar.set(Calendar.MONTH, month)
        calendar.set(Calendar.YEAR, year)
        // The formatter uses Locale.US and UTC, so the literal 'Z' suffix matches the zone it
        // actually formats in.
        val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
        formatter.timeZone = TimeZone.getTimeZone("UTC")
        // This sets the time to 23:59 in the device's zone, while seconds and milliseconds keep
        // the current instant's values. The result is then formatted in UTC, so on a device two
        // hours ahead of UTC the stored time reads 21:59, followed by the current seconds and
        // milliseconds and Z.
        calendar.set(year, month, day, 23, 59)
        val date = formatter.format(calendar.time)

        EventCreationDataHolder.endDate = date
        // The holder keeps the UTC timestamp, while the field shows day/month/year with a
        // one-based month. For example, day 5 with month index 2 is shown as 5/3 followed by the
        // year.
        view!!.findViewById<EditText>(R.id.etEndDate).setText("$day/${month + 1}/$year")
    }
}
