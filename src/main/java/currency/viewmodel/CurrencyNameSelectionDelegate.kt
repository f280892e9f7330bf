/*
 * Handles a pick in the currency-name drop-down. It fills the editor from the first loaded
 * currency whose nameCurrency equals the pick, then shows the pick in the field.
 */
package currency.viewmodel

import com.midabex.newhomebuh.presentation.currency.edit.CurrencyEditorActivity
import com.midabex.newhomebuh.presentation.customview.StringContainsFilterArrayAdapter.Delegate

/** Handles a currency name picked from the drop-down. */
class CurrencyNameSelectionDelegate(
    private val activity: CurrencyEditorActivity,
) : Delegate {

    // -------------------------------------------------------------------------

    override fun itemSelected(selectedItem: String) {
        // If the list has not loaded or no currency matches, initInfo is skipped, but the field
        // text below still changes.
        activity.viewModel.currencyList.value?.let { currencies ->
            val matchingCurrency = currencies.find { it.nameCurrency == selectedItem }
            if (matchingCurrency != null) {
                activity.initInfo(matchingCurrency)
            }
        }
        activity.binding.currencyNameInput.apply {
            setText(selectedItem, false)
            dismissDropDown()
        }
    }
}
