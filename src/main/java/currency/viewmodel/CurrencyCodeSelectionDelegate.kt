package currency.viewmodel

import com.midabex.newhomebuh.presentation.currency.edit.CurrencyEditorActivity
import com.midabex.newhomebuh.presentation.customview.StringContainsFilterArrayAdapter.Delegate

/** Passes a picked item to the view model and shows it in its drop-down field. */
class CurrencyCodeSelectionDelegate(
    private val activity: CurrencyEditorActivity,
) : Delegate {

    // -------------------------------------------------------------------------

    override fun itemSelected(selectedItem: String) {
        // The view model is updated before the field shows the item. setText with false skips
        // filtering, so the drop-down does not reopen on its own text.
        activity.viewModel.currencyDecimals = selectedItem
        activity.binding.currencyDecimalsInput.apply {
            setText(selectedItem, false)
            dismissDropDown()
        }
    }
}
