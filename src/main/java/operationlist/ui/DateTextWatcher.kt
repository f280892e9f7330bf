/*
 * After each edit of a date field, parses its text with DateFormatter and reloads the activity's
 * grouped list. The flags choose what receives the date: the view model's day calendar in time
 * mode, otherwise the second or the first bound of a custom period.
 */
package operationlist.ui

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import app.textformat.DateFormatter
import com.midabex.newhomebuh.presentation.operation_list.OperationListActivity

class DateTextWatcher(
    private val isTimeMode: Boolean,
    private val activity: OperationListActivity,
    private val dateView: TextView,
    private val isSecondDate: Boolean
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    /**
     * isTimeMode is tested first, so when both flags are true the second-date branch is never
     * reached and initGroupList runs instead of initGroupListForAnotherPeriod.
     */
    override fun afterTextChanged(s: Editable?) {
        if (isTimeMode) {
            val parsedDate = with(DateFormatter) { activity.parseDate(dateView.text.toString()) }
            activity.viewModel.dayCalendar.setTime(parsedDate)
            activity.initGroupList()
        } else if (isSecondDate) {
            activity.secondDate = with(DateFormatter) { activity.parseDate(dateView.text.toString()) }
            activity.initGroupListForAnotherPeriod()
        } else {
            activity.firstDate = with(DateFormatter) { activity.parseDate(dateView.text.toString()) }
            activity.initGroupListForAnotherPeriod()
        }
    }
}
