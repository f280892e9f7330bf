package currency.viewmodel

import com.midabex.newhomebuh.presentation.currency.edit.CurrencyEditorActivity
import com.midabex.newhomebuh.presentation.customview.StringContainsFilterArrayAdapter.Delegate

/** Passes a picked item to the view model and shows it in its drop-down field. */
class CurrencySymbolSelectionDelegate(
    private val activity: CurrencyEditorActivity,
) : Delegate {

    // -------------------------------------------------------------------------

    override fun itemSelected(selectedItem: String) {
        // The view model is updated before the field shows the item. setText with false skips
        // filtering, so the drop-down does not reopen.
        activity.viewModel.rateDecimals = selectedItem
        activity.binding.rateDecimalsInput.apply {
            setText(selectedItem, false)
            dismissDropDown()
        }
    }
}
