package currency.viewmodel

import com.midabex.newhomebuh.presentation.currency.edit.CurrencyEditorActivity
import com.midabex.newhomebuh.presentation.customview.StringContainsFilterArrayAdapter.Delegate

/** Passes a picked number format to the view model and shows it in its drop-down field. */
class CurrencyFormatSelectionDelegate(
    private val activity: CurrencyEditorActivity,
) : Delegate {

    // -------------------------------------------------------------------------

    override fun itemSelected(selectedItem: String) {
        activity.viewModel.number = selectedItem
        // Passing false skips filtering so the drop-down stays closed after the pick.
        activity.binding.numberInput.apply {
            setText(selectedItem, false)
            dismissDropDown()
        }
    }
}
