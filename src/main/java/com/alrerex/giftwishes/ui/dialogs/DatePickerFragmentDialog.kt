/*
 * Wraps the platform DatePickerDialog in a DialogFragment whose allowed date range depends on the
 * fragment tag. It reports the picked date two ways: to a DatePickerListener as a timestamp string
 * with year, month, day and type, and to an RxEventBus as a day/month/year event. Callers create
 * it with newInstance and may call addListener and setDateFromString before showing it.
 * onCreateDialog then preselects the stored date. The bus is kept both per instance and on the
 * companion, so a fragment recreated after rotation, which starts with an empty instance field,
 * can reattach it.
 */
package com.alrerex.giftwishes.ui.dialogs

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.app.Dialog
import android.os.Bundle
import android.widget.DatePicker

import androidx.fragment.app.DialogFragment

import com.alrerex.giftwishes.events.DateOfBirthProfilePickedEvent
import com.alrerex.giftwishes.events.RxEventBus

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class DatePickerFragmentDialog : DialogFragment(), DatePickerDialog.OnDateSetListener {

    /**
     * Not saved across recreation, so a recreated fragment has no listener until addListener is
     * called again.
     */
    private var listener: DatePickerListener? = null
    private var datePickerDialog: DatePickerDialog? = null
    /**
     * A dd/MM/yyyy string set by setDateFromString and parsed in restoreDate.
     */
    private var dateToRestore: String? = null
    /**
     * Passed unchanged to onDatePicked; setDateFromString is its only setter.
     */
    private var type: Int = TYPE_START_DATE
    private var eventBus: RxEventBus? = null
    
    companion object {
        /**
         * Lives on the companion, so all instances share it. newInstance overwrites it and
         * onDetach clears it to null unless rotating or another picker has replaced it.
         */
        var rxEventBus: RxEventBus? = null
        const val TYPE_START_DATE = 1
        const val TYPE_END_DATE = 2
        const val TYPE_DATE_OF_BIRTH = 3

        fun newInstance(rxEventBus: RxEventBus? = null) =
            DatePickerFragmentDialog().also {
                // Inside also, this is the companion and it is the new fragment, so this line sets
                // the shared bus and the next line sets the instance bus.
                this.rxEventBus = rxEventBus
                it.eventBus = rxEventBus
            }
    }

    fun addListener(datePickerListener: DatePickerListener) {
        this.listener = datePickerListener
    }

    override fun onDetach() {
        super.onDetach()
        // The shared bus is cleared only when the activity is not rotating and the field still
        // holds this instance's bus, compared by identity, so a bus set by a later newInstance
        // survives.
        if (activity?.isChangingConfigurations != true && rxEventBus === eventBus) rxEventBus = null
        eventBus = null
        listener = null
    }

    @SuppressLint("NewApi")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A recreated fragment has a saved bundle but no instance bus, so it takes the shared one
        // that onDetach kept during rotation.
        if (savedInstanceState != null && eventBus == null) eventBus = rxEventBus
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)

        // The picker opens on today; the activity must be attached or the !! throws.
        datePickerDialog = DatePickerDialog(this.activity!!, this, year, month, day)
        when (tag) {
            "start" -> {
                val maxCalendar = Calendar.getInstance()
                maxCalendar.add(Calendar.YEAR, 1)
                datePickerDialog?.datePicker?.minDate = Calendar.getInstance().timeInMillis - 1000
                datePickerDialog?.datePicker?.maxDate = maxCalendar.timeInMillis
            }
            "end" -> {
                val maxCalendar = Calendar.getInstance()
                maxCalendar.add(Calendar.YEAR ,2)

                val minCalendar = Calendar.getInstance()
                minCalendar.add(Calendar.DAY_OF_MONTH ,1)

                datePickerDialog?.datePicker?.minDate = minCalendar.timeInMillis
                datePickerDialog?.datePicker?.maxDate = maxCalendar.timeInMillis
            }
            else -> {
                val maxCalendar = Calendar.getInstance()
                maxCalendar.add(Calendar.YEAR, -8)
                datePickerDialog?.datePicker?.maxDate = maxCalendar.timeInMillis
            }
        }

        // Runs after the range is set, so the preselected date goes into the already-bounded
        // picker.
        restoreDate()

        return datePickerDialog!!
    }

    override fun onDateSet(view: DatePicker, year: Int, month: Int, day: Int) {
        // Calendar.set keeps the current time of day, so picking day 5, month index 2 at 14:30:10
        // in UTC+2 formats as "<year>-03-05T14:30:10+0200".
        val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault())
        val calendar = Calendar.getInstance()
        calendar.set(year, month, day)

        val dateString = formatter.format(calendar.time)
        listener?.onDatePicked(dateString, year, month, day, type)
        // The month is zero-based, hence +1, and nothing is zero-padded: index 2, day 5 posts
        // "5/3/<year>". The event is posted for every type.
        eventBus?.post(DateOfBirthProfilePickedEvent("$day/${month+1}/$year"))
    }

    //region RESTORE DATE
    private fun restoreDate() {
        if (datePickerDialog != null) {
            if (!dateToRestore.isNullOrBlank()) {
                // A string not matching dd/MM/yyyy makes parse throw ParseException out of
                // onCreateDialog.
                val date = SimpleDateFormat("dd/MM/yyyy").parse(dateToRestore)
                val calendar = dateToCalendar(date)
                val year = calendar.get(Calendar.YEAR)
                val month = calendar.get(Calendar.MONTH)
                val day = calendar.get(Calendar.DAY_OF_MONTH)
                // Calendar.MONTH is zero-based, which is the form updateDate expects.
                datePickerDialog?.datePicker?.updateDate(year, month, day)
            }
        }
    }
    //endregion

    //region SET DATE FROM STRING
    fun setDateFromString(inDate: String, dateType: Int) {
        // Both values are read only in onCreateDialog, so a call made after the dialog is built
        // does not move the picker.
        this.type = dateType
        this.dateToRestore = inDate
    }
    //endregion

    private fun dateToCalendar(date: Date): Calendar {
        val calendar = Calendar.getInstance()
        calendar.time = date
        return calendar
    }

    private fun calendarToDate(calendar: Calendar): Date  = calendar.time

    interface DatePickerListener {
        /**
         * The month is zero-based, and fullDate is the timestamp built in onDateSet.
         */
        fun onDatePicked(fullDate: String, year: Int, month: Int, day: Int, dateType: Int)
    }
}
