/*
 * Top-level helpers that turn server timestamps, birth dates and elapsed times into display text
 * for messages, presence, events, wallet history and calls. Most ISO inputs go through
 * getLocalCalendar, which reads a UTC string into a calendar in the device zone; other helpers
 * then compare it with the current clock or reformat it. The Date.toString-style parsers and
 * getEventDaysLeft catch ParseException and return a fixed value. getLocalCalendar and
 * calculateLastSeenTime let it escape, and lastSeenFormatted is the caller that catches it.
 */
package com.alrerex.giftwishes.utils.extensions

import android.content.Context
import android.os.SystemClock
import android.text.format.DateFormat
import com.alrerex.giftwishes.App
import com.alrerex.giftwishes.R
import timber.log.Timber
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

const val DateMonthYearTimeFormat = "dd/MM/YYYY"
/**
 * Keeps its trailing space because it is used as a prefix, as in "Active 5m ago".
 */
const val ACTIVE = "Active "
/**
 * The trailing 'Z' is quoted, so the parser treats it as a literal character and not as a zone;
 * callers must set the parser's zone to UTC themselves.
 */
const val TimeFormatIso8601Constant = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"

/**
 * Throws ParseException when createdAt does not match TimeFormatIso8601Constant, because
 * SimpleDateFormat.parse does.
 */
fun getLocalCalendar(createdAt: String): Calendar {
    val calendar = Calendar.getInstance()
    val utcSimpleDateFormat = SimpleDateFormat(TimeFormatIso8601Constant, Locale.getDefault())
    // Without this the literal 'Z' input would be read in the device zone and shift every result
    // by the local offset.
    utcSimpleDateFormat.timeZone = TimeZone.getTimeZone("UTC")
    val currentUtcDate = utcSimpleDateFormat.parse(createdAt)
    val utcTime = currentUtcDate.time
    // The calendar keeps the default zone, so its fields read as local wall-clock time for the UTC
    // instant.
    calendar.time = Date(utcTime)
    return calendar
}

/**
 * Receiver form of getLocalCalendar(createdAt).
 */
@JvmName("getLocalCalendarOf")
fun String.getLocalCalendar(): Calendar = getLocalCalendar(this)

fun getTimeForMessage(createdAt: String): String {
    val calendar = getLocalCalendar(createdAt)
    // Follows the device's 12/24-hour setting through the App.app context.
    val outputFormat = if (DateFormat.is24HourFormat(App.app)) "HH:mm" else "hh:mm aa"
    val outputFormatter = SimpleDateFormat(outputFormat, Locale.getDefault())

    return outputFormatter.format(calendar.time)
}

fun getTimeForWalletHistory(context: Context, createdAt: String): String {
    // The localized resource text is quoted so its letters are not read as pattern letters; k
    // prints hours 1–24.
    val outputFormatter = SimpleDateFormat("d MMM y '${context.string(R.string.time_at)}' k:mm", Locale.getDefault())
    val calendar = getLocalCalendar(createdAt)

    return outputFormatter.format(calendar.time)
}

fun getTimeForMessageNew(createdAt: String): String {
    val calendar = getLocalCalendar(createdAt)

    // With onlyAM set, every branch of convertToFormattedString uses "h:mm a", so only the clock
    // time is returned.
    return calendar.time.convertToFormattedString(true)
}

/**
 * An empty string gives "" and "online" is passed through unchanged. Any other value is treated as
 * an ISO timestamp, and a parse failure gives "Some time".
 */
fun String.lastSeenFormatted(): String {
    return when {
        isEmpty() -> ""
        this != "online" -> {
            try {
                val time = calculateLastSeenTime(this)
                time

            } catch (e: ParseException) {
                "Some time"
            }
        }
        else -> "online"
    }
}

/**
 * Argument form of String.lastSeenFormatted().
 */
@JvmName("lastSeenFormattedOf")
fun lastSeenFormatted(lastSeen: String?): String = (lastSeen ?: "").lastSeenFormatted()

fun Date?.convertToFormattedString(onlyAM: Boolean = false): String {

    if (this == null) return ""

    val cal1 = Calendar.getInstance()
    val cal2 = Calendar.getInstance()
    cal2.timeInMillis = this.time

    val timeFormat = "h:mm a"
    val dateFormat = if (onlyAM) timeFormat else "M/dd/yyyy, h:mm a"

    // Only the day-of-month field is compared, which is enough inside the 48-hour window. For
    // example, with the current time at 01:00 on the 15th and the date at 23:00 on the 13th (26h),
    // neither test matches, so the full date pattern is used.
    var dateString: String? = if (System.currentTimeMillis() - this.time > TimeUnit.HOURS.toMillis(48)) {
        null
    } else if (cal1[Calendar.DATE] == cal2[Calendar.DATE]) {
        timeFormat
    } else {
        // Moving the date forward one day and matching today's day-of-month detects yesterday. For
        // example, 20:00 on the 14th seen on the 15th gives "Yesterday, 8:00 PM".
        cal2.add(Calendar.DATE, 1)
        if (cal2[Calendar.DATE] == cal1[Calendar.DATE]) {
            if (onlyAM) timeFormat else "'Yesterday, 'h:mm a"
        } else {
            null
        }
    }

    if (dateString == null) {
        dateString = SimpleDateFormat(dateFormat, Locale.getDefault()).format(this)
    } else {
        dateString = SimpleDateFormat(dateString, Locale.getDefault()).format(this)
    }

    return dateString ?: ""
}

fun getEventDaysLeft(endDate: String?): Long {
    // A null input becomes "", which fails to parse and returns -1.
    val takeEndDate = endDate?.substringBefore("T") ?: ""

    val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    val date1 = try {
        simpleDateFormat.parse(takeEndDate)
    } catch (e: ParseException) {
        e.printStackTrace()
        return -1
    }
    val cal1 = Calendar.getInstance()
    cal1.time = date1
    val cal2 = Calendar.getInstance()

    // The end date is local midnight, and Long division truncates. An end date of tomorrow,
    // checked at 10:00 today, is 14h away and gives 0.
    return (cal1.timeInMillis - cal2.timeInMillis) / (1000 * 60 * 60 * 24)
}

fun calculateTimeOld(updatedAt: String): String {
    val messageCalendar = getLocalCalendar(updatedAt)
    val nowCalendar = Calendar.getInstance()

    val messageTime = nowCalendar.timeInMillis - messageCalendar.timeInMillis
    val diffHours24 = TimeUnit.HOURS.toMillis(24) //24小时
    val diffHours2days = TimeUnit.HOURS.toMillis(47)

    val messageTimeText: String = when {
        messageTime < diffHours24 -> {
            getTimeForMessage(updatedAt)
        }
        // The range is inclusive up to exactly 47h. Anything later falls to the full date, which
        // is always formatted in the US locale.
        messageTime in diffHours24..diffHours2days -> {
            "Yesterday"
        }
        else -> {
            val dateFormat = SimpleDateFormat("MMM d, yyyy", Locale.US)
            val resDate = dateFormat.format(messageCalendar.time)
            resDate
        }
    }
    return messageTimeText
}

/**
 * Converts a position in seconds to m:ss: 7 gives "0:07", and 75 gives "1:15". Minutes are not
 * wrapped into hours, so 3700 gives "61:40".
 */
fun calcDurationTime(mCurrentPosition: Int, messageDuration: String): String {
    var str = ""
    Timber.e("mCurrentPosition = $mCurrentPosition")
    str += if (mCurrentPosition < 60) {
        if (mCurrentPosition < 10) "0:0$mCurrentPosition"
        else "0:$mCurrentPosition"
    } else {
        val mins = mCurrentPosition / 60
        val secs = mCurrentPosition % 60
        "$mins:${if (secs < 10) "0$secs" else secs}"
    }
    str += " / $messageDuration"
    return str
}

@Throws(ParseException::class)
fun calculateLastSeenTime(time: String): String {
    val messageCalendar = Calendar.getInstance()
    val utcSimpleDateFormat = SimpleDateFormat(TimeFormatIso8601Constant, Locale.getDefault())
    utcSimpleDateFormat.timeZone = TimeZone.getTimeZone("UTC")
    val currentUtcDate: Date = utcSimpleDateFormat.parse(time)
    messageCalendar.time = Date(currentUtcDate.time)
    val utcTime2 = Calendar.getInstance().timeInMillis
    val diff = utcTime2 - messageCalendar.timeInMillis
    val seconds = 1000L
    val minutes = seconds * 60
    val hours = minutes * 60L
    val days = hours * 24L

    // The difference is split into whole days, hours, minutes and seconds. 2h 5m 30s gives 0 days,
    // 2 hours, 5 minutes and 30 seconds, and totalHours is then 2.
    val diffDays = diff / days
    val diffHours = (diff % days) / hours
    val diffMinutes = (diff % hours) / minutes
    val diffSeconds = (diff % minutes) / seconds

    val totalHours = if(diffDays > 0) diffDays * 24 + diffHours else diffHours
    Timber.e("totalHours -> $totalHours, days -> $diffDays, hours -> $diffHours, minutes -> $diffMinutes, seconds -> $diffSeconds")

    val day = messageCalendar[Calendar.DAY_OF_MONTH]
    val month = messageCalendar[Calendar.MONTH]

    val onlineText = when {
        totalHours < 24 && diffHours >= 1 -> {
            ACTIVE + "${diffHours}h $diffMinutes" + "m ago"
        }
        // Catches differences under one minute, and small negative ones from clock skew, because
        // truncation toward zero leaves diffHours at 0 and diffMinutes at 0 or below.
        totalHours < 24 && diffHours == 0L && diffMinutes <= 0 -> {
            ACTIVE + "1m ago"
        }
        totalHours < 24 && diffHours == 0L-> {
            ACTIVE + "${diffMinutes}m ago"
        }
        totalHours in 24L..47L -> {
            ACTIVE + "Yesterday"
        }
        else -> {
            // Calendar.MONTH is zero-based, which is why getNameOfMonth maps 0 to "Jan".
            ACTIVE + "${getNameOfMonth(month)} $day"
        }
    }

    return onlineText
}

fun getDateMessageFromDate(dateCreatedAsDate: String): String {
    // This pattern matches java.util.Date.toString output; the US locale keeps the day and month
    // names parseable on any device.
    val isoSimpleDateFormat = SimpleDateFormat("EEE MMM dd HH:mm:ss zzzz yyyy", Locale.US)
    try {
        val currentDate = isoSimpleDateFormat.parse(dateCreatedAsDate)
        val dateFormat = SimpleDateFormat("MMM dd, yyyy", Locale.US)
        return dateFormat.format(currentDate)
    } catch (e: ParseException) {
        e.printStackTrace()
        // On a parse failure the stack trace is printed and a fixed string is returned instead of
        // throwing; the two functions below do the same.
        return "Jul 12, 2019"
    }
}

fun getTimeForMessageDate(dateCreatedAsDate: String): String {
    val isoSimpleDateFormat = SimpleDateFormat("EEE MMM dd HH:mm:ss zzzz yyyy", Locale.US)
    try {
        val currentDate = isoSimpleDateFormat.parse(dateCreatedAsDate)
        val dateFormat = SimpleDateFormat("HH:mm", Locale.US)
        return dateFormat.format(currentDate)
    } catch (e: ParseException) {
        e.printStackTrace()
        return "10:00"
    }
}

fun getTimeForMessageDateClip(dateCreatedAsDate: String): String {
    Timber.e("getTimeForMessageDate, dateCreatedAsDate = $dateCreatedAsDate")

    val isoSimpleDateFormat = SimpleDateFormat("EEE MMM dd HH:mm:ss zzzz yyyy", Locale.US)
    try {
        val currentDate = isoSimpleDateFormat.parse(dateCreatedAsDate)
        val dateFormat = SimpleDateFormat("MM.dd, HH:mm", Locale.US)
        return "[${dateFormat.format(currentDate)}]"
    } catch (e: ParseException) {
        e.printStackTrace()
        return "[12.07, 16:45]"
    }
}

fun getAge(dateOfBirth: String): String {
    var age = ""
    if (dateOfBirth.isNotEmpty()) {
        val today = Calendar.getInstance()
        val birthDate = Calendar.getInstance()

        // Expects day-month-year separated by '-', and only the first four characters after the
        // second dash are read as the year. Input that is non-empty but malformed throws an index
        // or number-format exception.
        val year = dateOfBirth.split("-")[2].substring(0, 4)

        // Sets the year, the zero-based month and the day of month, leaving the time fields at the
        // current time.
        birthDate[year.toInt(), dateOfBirth.split("-")[1].toInt() - 1] = dateOfBirth.split("-").first().toInt()
        var ageInt = today[Calendar.YEAR] - birthDate[Calendar.YEAR]

        // Subtracts one when this year's birthday has not yet been reached.
        if (today[Calendar.MONTH] < birthDate[Calendar.MONTH] || (today[Calendar.MONTH] == birthDate[Calendar.MONTH] && today[Calendar.DAY_OF_MONTH] < birthDate[Calendar.DAY_OF_MONTH])) {
            ageInt--
        }
        age = ageInt.toString()
    }
    return age
}

fun moreThan24Hours(date1: Date, date2: Date): Boolean {
    Timber.e("date1 = $date1, date2 = $date2")

    val differenceInTime: Long = date1.time - date2.time
    val timeInSeconds = differenceInTime / 1000
    // Whole hours are truncated, and a date1 earlier than date2 gives a negative count, so the
    // result is false.
    val hours = timeInSeconds / 60 / 60
    val minutes = timeInSeconds / 60
    val seconds = timeInSeconds

    val days = hours / 24

    Timber.e("diff = $differenceInTime")
    Timber.e("seconds = $seconds")
    Timber.e("minutes = $minutes")
    Timber.e("hours = $hours")
    Timber.e("days = $days")

    return hours >= 24 && minutes > 10
}

fun getVoiceCallDurationInFormat(base: Long): String {
    // base must come from SystemClock.elapsedRealtime, or the difference has no meaning.
    val elapsedMillis = SystemClock.elapsedRealtime() - base
    // Hours wrap at 24, so 25 elapsed hours show as 1. As an example, 3,725,000 ms gives "Lasted 1
    // hour 2 minutes 5 seconds".
    val hoursInt = (elapsedMillis / 3600000 % 24).toInt()
    val minutesInt = (elapsedMillis / 60000 % 60).toInt()
    val secondsInt = (elapsedMillis / 1000).toInt() % 60

    return when {
        hoursInt != 0 -> "Lasted $hoursInt ${if (hoursInt == 1) "hour" else "hours"} $minutesInt ${if (minutesInt == 1) "minute" else "minutes"} $secondsInt ${if (secondsInt == 1) "second" else "seconds"}"
        hoursInt == 0 && minutesInt != 0 -> "Lasted $minutesInt ${if (minutesInt == 1) "minute" else "minutes"} $secondsInt ${if (secondsInt == 1) "second" else "seconds"}"
        hoursInt == 0 && minutesInt == 0 -> "Lasted $secondsInt ${if (secondsInt == 1) "second" else "seconds"}"
        else -> ""
    }
}

/**
 * Any value outside 0–10, including negative ones, yields "Dec".
 */
fun getNameOfMonth(month: Int): String = when (month) {
    0 -> "Jan"
    1 -> "Feb"
    2 -> "Mar"
    3 -> "Apr"
    4 -> "May"
    5 -> "Jun"
    6 -> "Jul"
    7 -> "Aug"
    8 -> "Sep"
    9 -> "Oct"
    10 -> "Nov"
    else -> "Dec"
}
