/*
 * Handles a pick from the currency autocomplete list. It resolves the full name to an id, applies
 * that id to both the activity and the view model, then shows the name and refreshes the screen.
 */
package app.transfer

import android.widget.AutoCompleteTextView
import com.midabex.newhomebuh.presentation.account.transfer.TransferEditorActivity
import com.midabex.newhomebuh.presentation.customview.StringContainsFilterArrayAdapter

class CurrencySuggestionDelegate(private val activity: TransferEditorActivity) : StringContainsFilterArrayAdapter.Delegate {

    override fun itemSelected(selectedItem: String) {
        val currencyId = activity.viewModel.getCurrencyIdByFullName(selectedItem)
        // The !! throws if the selected name has no matching currency id.
        activity.selectCurrency(currencyId!!.toLong())
        activity.viewModel.selectCurrencyByFullName(selectedItem)
        val currencyView: AutoCompleteTextView = activity.binding.transferEditorMiscCurrencyAuto
        // Passing false keeps the field from filtering again and reopening the dropdown.
        currencyView.setText(selectedItem, false)
        currencyView.dismissDropDown()
        activity.updateAfterSelectCurrency()
    }
}
