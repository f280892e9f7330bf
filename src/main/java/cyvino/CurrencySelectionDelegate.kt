/*
 * Handles a currency picked from the dropdown: it stores the currency's id on the activity, tells
 * the view model, shows the name in the input and closes the list, and then lets the activity
 * refresh.
 */
package cyvino

import com.midabex.newhomebuh.presentation.currency.rate.CyviNoActivity
import com.midabex.newhomebuh.presentation.customview.StringContainsFilterArrayAdapter

class CurrencySelectionDelegate(
    private val activity: CyviNoActivity
) : StringContainsFilterArrayAdapter.Delegate {

    override fun itemSelected(selectedItem: String) {
        activity.selectedCurrencyInEditor = activity.viewModel.getCurrencyIdByFullName(selectedItem)

        activity.viewModel.selectCurrencyByFullName(selectedItem)

        activity.binding.currencyInput.apply {
            // Passing false means setting the text does not start a new filter pass.
            setText(selectedItem, false)
            dismissDropDown()
        }
        activity.updateAfterSelectCurrency()
    }

}
