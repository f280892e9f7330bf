package dates

import android.app.DatePickerDialog
import android.content.Context
import android.widget.DatePicker
import app.textformat.DateFormatter
import com.google.android.material.textfield.TextInputEditText
import java.util.Calendar

/**
 * Writes the date picked in the dialog into the field, in the device's date format.
 */
class DatePickerListener(
    private val context: Context,
    private val editText: TextInputEditText
) : DatePickerDialog.OnDateSetListener {
    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        val calendar = Calendar.getInstance()
        calendar.set(year, month, dayOfMonth)
        editText.setText(DateFormatter.formatDate(calendar.time, context))
    }
}
