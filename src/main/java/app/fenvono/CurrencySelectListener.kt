/*
 * Handles a pick from the currency suggestion list. It stores the currency id, updates the view
 * model, shows the chosen text, closes the dropdown and then refreshes the activity.
 */
package app.fenvono

import android.widget.AutoCompleteTextView

import com.midabex.newhomebuh.presentation.budget.edit.FenvoNoActivity
import com.midabex.newhomebuh.presentation.customview.StringContainsFilterArrayAdapter

class CurrencySelectListener(private val activity: FenvoNoActivity) :
    StringContainsFilterArrayAdapter.Delegate {
    override fun itemSelected(selectedItem: String) {
        activity.selectedCurrencyInEditor =
            activity.viewModel.getCurrencyIdByFullName(selectedItem)
        activity.viewModel.selectCurrencyByFullName(selectedItem)
        val autoCompleteTextView: AutoCompleteTextView = activity.binding.suggestionField
        // Passing false keeps `setText` from refiltering and reopening the suggestions.
        autoCompleteTextView.setText(selectedItem, false)
        autoCompleteTextView.dismissDropDown()
        // Called last so the activity sees both the new id and the view model selection.
        activity.updateAfterSelectCurrency()
    }
}
