/*
 * Formats dates for display and parses them back, in either the device zone or the app zone given
 * by AppUtils.utcTimeZone. Today and Yesterday are judged against the device clock.
 * startOfDayMillis and startOfDay move a calendar day between the two zones.
 * resolveRelativeDateString turns the relative labels back into dates.
 */
package app.textformat

import android.app.DatePickerDialog
import android.content.Context
import android.text.format.DateUtils
import app.ui.base.BaseMviActivity
import com.google.android.material.textfield.TextInputEditText
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import compat.AppUtils
import dates.DatePickerListener

object DateFormatter {
    /**
     * Each calendar's year and day-of-year are read in its own zone, so calendars in different
     * zones match when their local day labels match, even if their instants fall on different
     * days.
     */
    fun isSameDay2(cal1: Calendar, cal2: Calendar): Boolean {
        return cal1[Calendar.YEAR] == cal2[Calendar.YEAR] && cal1[Calendar.DAY_OF_YEAR] == cal2[Calendar.DAY_OF_YEAR]
    }

    fun formatRelativeDate(
        date: Date,
        context: Context,
        useAppZone: Boolean
    ): String {
        if (!useAppZone) {
            val cal2 = Calendar.getInstance()
            cal2.timeInMillis = date.time
            if (DateUtils.isToday(date.time)) {
                return context.getString(BaseMviActivity.Companion.TODAY_RES_ID)
            }
            if (DateUtils.isToday(date.time + DateUtils.DAY_IN_MILLIS)) { // date is yesterday
                return context.getString(BaseMviActivity.Companion.YESTERDAY_RES_ID)
            } else return formatDate(cal2.time, context)
        }

        // App-zone path: the day label is read in the app zone and compared with the device's
        // today. A day stored as app-zone midnight therefore counts as today on that local day,
        // whatever the offset between the zones.
        val tz = AppUtils.utcTimeZone
        val cal2 = Calendar.getInstance(tz)
        cal2.timeInMillis = date.time
        val cal1 = Calendar.getInstance(tz)
        cal1.timeInMillis = cal2.time.time
        val now = Calendar.getInstance()

        if (isSameDay2(cal1, now)) {
            return context.getString(BaseMviActivity.Companion.TODAY_RES_ID)
        }

        val yesterday = Calendar.getInstance(tz)
        yesterday.timeInMillis = cal2.time.time
        val todayCal = Calendar.getInstance()
        // add rolls across year ends, so on the first day of a year this gives the last day of the
        // previous year; isSameDay2 also compares YEAR, so the match still holds.
        todayCal.add(Calendar.DAY_OF_YEAR, -1)
        if (isSameDay2(yesterday, todayCal)) {
            return context.getString(BaseMviActivity.Companion.YESTERDAY_RES_ID)
        }

        return formatDate(cal2.time, context, true)
    }

    fun formatWeekdayDate(date: Date, context: Context): String {
        // The date is a day stored as midnight in the app zone, so it is printed in that zone.
        val weekdayFormat = SimpleDateFormat("EEEE", Locale.getDefault()).apply { timeZone = AppUtils.utcTimeZone }
        val dateFormat = com.google.android.gms.internal.mlkit_vision_barcode.e0_2.a(Locale.getDefault(), true).apply { timeZone = AppUtils.utcTimeZone }
        var relativeDate = ""
        val cal2 = Calendar.getInstance()
        cal2.time = date

        val tz = AppUtils.utcTimeZone
        val cal1 = Calendar.getInstance(tz)
        cal1.timeInMillis = cal2.time.time
        val now =  Calendar.getInstance()

        if (isSameDay2(cal1, now)) {
            relativeDate = context.getString(BaseMviActivity.Companion.TODAY_RES_ID)
        } else {
            val yesterday = Calendar.getInstance(tz)
            yesterday.timeInMillis = cal2.time.time
            val todayCal = Calendar.getInstance()
            todayCal.add(Calendar.DAY_OF_YEAR, -1)
            if (isSameDay2(yesterday, todayCal)) {
                relativeDate = context.getString(BaseMviActivity.Companion.YESTERDAY_RES_ID)
            }
        }
        // With no relative label the result is date then weekday; with a label it is label then
        // date, and the weekday is dropped.
        if (relativeDate.isEmpty()) {
            return dateFormat.format(date) + ", " + weekdayFormat.format(date)
        }
        return relativeDate + ", " +
            dateFormat.format(date)
    }

    fun formatDateWithWeekday(date: Date): String {
        val dateFormat = com.google.android.gms.internal.mlkit_vision_barcode.e0_2.a(Locale.getDefault(),   false)
        // Both formats here use the device zone, unlike formatWeekdayDate.
        val weekdayFormat = SimpleDateFormat("EEEE", Locale.getDefault())
        return dateFormat.format(date) + ", " +
            weekdayFormat.format(date)
    }

    /**
     * Reverses formatRelativeDate's labels: Today or Yesterday becomes a device-zone formatted
     * date, and any other text comes back unchanged.
     */
    fun resolveRelativeDateString(context: Context, displayDate: String): String {
        if (displayDate == context.getString(BaseMviActivity.Companion.TODAY_RES_ID)) {
            return formatDate(Calendar.getInstance().time, context)
        } else if (displayDate == context.getString(BaseMviActivity.Companion.YESTERDAY_RES_ID)) {
            return formatDate(Date(Calendar.getInstance().time.time - DateUtils.DAY_IN_MILLIS), context)
        }
        return displayDate
    }

    /**
     * Takes the year, month and day the date has in the device zone and returns that day's
     * midnight in the app zone; startOfDay does the reverse.
     */
    fun startOfDayMillis(date: Date): Long {
        val cal = Calendar.getInstance()
        cal.time = date
        return Calendar.getInstance(AppUtils.utcTimeZone).apply {
            // clear() drops the current time that getInstance filled in, so only the day fields
            // set next and a zero time remain.
            clear()
            set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 0, 0, 0)
            set(Calendar.MILLISECOND, 0)
        }.timeInMillis
    }

    fun startOfDay(millis: Long): Date {
        val cal = Calendar.getInstance(AppUtils.utcTimeZone)
        cal.timeInMillis = millis
        return Calendar.getInstance().apply {
            clear()
            set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 0, 0, 0)
            set(Calendar.MILLISECOND, 0)
        }.time
    }

    /**
     * Tries the locale's short date format first, then each fixed pattern in the listed order, and
     * the first that parses wins. Throws ParseException when none match.
     */
    fun Context.parseDate(str: String): Date {
        return try {
            android.text.format.DateFormat.getDateFormat(this).parse(str)
        } catch (e: Exception) {
            e.printStackTrace()
            val formats = arrayOf("dd.MM.yyyy", "dd/MM/yyyy", "dd-MM-yyyy")
            for (format in formats) {
                val sdf = SimpleDateFormat(format, Locale.getDefault())
                // a format that does not match moves on to the next one
                val date = try {
                    sdf.parse(str)
                } catch (pe: ParseException) {
                    null
                }
                if (date != null) return date
            }
            throw ParseException("Unable to parse date", 0)
        }
    }

    /**
     * The picker opens on the date typed in editText, or on today when that text does not parse.
     * Calendar months are zero-based, as DatePickerDialog expects.
     */
    fun showDatePicker(context: Context, editText: TextInputEditText) {
        val calendar = Calendar.getInstance()
        try {
            calendar.time = android.text.format.DateFormat.getDateFormat(context).parse(editText.text.toString())
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val datePickerDialog = DatePickerDialog(
            context,
        
                DatePickerListener(
                    context,
                    editText
                
            ),
            calendar[Calendar.YEAR],
            calendar[Calendar.MONTH],
            calendar[Calendar.DAY_OF_MONTH]
        )
        datePickerDialog.show()
    }

    /**
     * Parses in the app zone and drops milliseconds by integer division; a parse failure is not
     * caught here.
     */
    fun parseToUnixSeconds(
        baseActivity: BaseMviActivity<*, *>
        , s: String
    ): Long {
        val dateFormat = android.text.format.DateFormat.getDateFormat(baseActivity)
        dateFormat.timeZone = AppUtils.utcTimeZone
        val date = dateFormat.parse(s)
        return date.time / 1000
    }

    fun formatDate(date: Date, context: Context, useAppZone: Boolean = false): String {
        val dateFormat = android.text.format.DateFormat.getDateFormat(context)
        if (useAppZone) dateFormat.timeZone = AppUtils.utcTimeZone
        return dateFormat.format(date)
    }

    /**
     * A ParseException from parseDate reaches the caller when the text is unparseable.
     */
    fun setDialogDate(dialog: DatePickerDialog, date: String) {
        val calendar = Calendar.getInstance()
        calendar.time = dialog.context.parseDate(date)
        dialog.updateDate(calendar[Calendar.YEAR], calendar[Calendar.MONTH], calendar[Calendar.DAY_OF_MONTH])
    }


}
