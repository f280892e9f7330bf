/*
 * Re-checks the multiply switch's visibility after each edit of the watched text field. The two
 * other watcher callbacks do nothing.
 */
package app.expenses.di

import android.text.Editable
import android.text.TextWatcher
import com.midabex.newhomebuh.presentation.expenses.ExpensesEditorActivity

class MultiplySwitchWatcher(
    private val activity: ExpensesEditorActivity
) : TextWatcher {
    override fun afterTextChanged(s: Editable) {
        // Runs after every change, including text set by code, so the visibility follows the
        // field's current content.
        activity.updateMultiplySwitchVisibility()
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        // Not needed
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // Not needed
    }
}
