/*
 * Reacts only after each edit: it stores the new text on the group adapter and then runs the
 * adapter's filter with it.
 */
package ui

import android.text.Editable
import android.text.TextWatcher
import com.midabex.newhomebuh.presentation.operation_list.OperationListActivity

/**
 * Filters the operation list by the text typed into its search field.
 */
class OperationListSearchWatcher(private val activity: OperationListActivity) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // With no adapter yet, the edit is ignored and the list stays unfiltered.
        activity.groupAdapter?.apply {
            filterText = s.toString()
            filter.filter(filterText)
        }
    }
}
