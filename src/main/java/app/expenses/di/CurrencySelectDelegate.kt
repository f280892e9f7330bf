/*
 * Applies a currency picked by full name to the editor's view model and activity, then refreshes
 * the field, the rate check and dependent views, in that order.
 */
package app.expenses.di

import com.midabex.newhomebuh.presentation.customview.StringContainsFilterArrayAdapter
import com.midabex.newhomebuh.presentation.expenses.ExpensesEditorActivity

// Handles a currency picked from the editor's currency drop-down
class CurrencySelectDelegate(
    private val activity: ExpensesEditorActivity
) : StringContainsFilterArrayAdapter.Delegate {
    override fun itemSelected(selectedItem: String) {
        activity.viewModel.selectCurrencyByFullName(selectedItem)
        // The !! requires the full name to map to a currency id; an unmapped name throws here.
        activity.selectCurrency(activity.viewModel.getCurrencyIdByFullName(selectedItem)!!.toLong())
        // Passing false stops this programmatic text from re-running the drop-down filter.
        activity.currencyTextView!!.setText(selectedItem, false)
        activity.currencyTextView!!.dismissDropDown()
        activity.checkForRate()
        activity.updateAfterSelectCurrency()
    }
}
