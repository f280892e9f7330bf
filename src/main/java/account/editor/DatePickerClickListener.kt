/*
 * Opens the date picker for a row's date field when clicked, using the row root's context.
 */
package account.editor

import android.view.View
import app.binding.DateRowBinding
import app.textformat.DateFormatter

class DatePickerClickListener(
    private val root: View,
    private val binding: DateRowBinding
) : View.OnClickListener {

    override fun onClick(view: View?) {
        DateFormatter.showDatePicker(root.context, binding.dateEdit)
    }
}
