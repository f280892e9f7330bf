/*
 * Applies a unit picked by name from a filterable drop-down to the view model and the unit field,
 * then closes the list and switches the shared filter helper to keep all items.
 */
package app.expenses.di

import app.ui.widget.ContainsFilterAdapter
import com.midabex.newhomebuh.presentation.customview.StringContainsFilterArrayAdapter
import com.midabex.newhomebuh.presentation.expenses.ExpensesEditorActivity

class UnitSelectDelegate(
    private val activity: ExpensesEditorActivity,
    private val helper: ContainsFilterAdapter
) : StringContainsFilterArrayAdapter.Delegate {
    override fun itemSelected(selectedItem: String) {
        activity.viewModel.selectUnitByName(selectedItem)
        // Unlike the currency delegate, this single-argument setText can start filtering, so the
        // drop-down is dismissed right after.
        activity.unitTextView!!.setText(selectedItem)
        activity.unitTextView!!.dismissDropDown()
        // This is set after the pick, so the next opening of the list runs with the helper told to
        // keep all items.
        helper.setKeepAllItems(true)
    }
}
