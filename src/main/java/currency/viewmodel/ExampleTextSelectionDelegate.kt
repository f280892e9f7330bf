/*
 * Handles a pick in the example drop-down. It passes the pick, with all items of the given
 * adapter, to the activity's example-text update, then shows the pick in the field.
 */
package currency.viewmodel

import app.ui.widget.ContainsFilterAdapter
import com.midabex.newhomebuh.presentation.currency.edit.CurrencyEditorActivity
import com.midabex.newhomebuh.presentation.customview.StringContainsFilterArrayAdapter.Delegate

/** Updates the example text for a picked item and shows it in its drop-down field. */
class ExampleTextSelectionDelegate(
    private val activity: CurrencyEditorActivity,
    private val exampleProvider: ContainsFilterAdapter,
) : Delegate {

    // -------------------------------------------------------------------------

    override fun itemSelected(selectedItem: String) {
        activity.updateExampleText(selectedItem, exampleProvider.getItems())
        activity.binding.exampleInput.apply {
            // Passing false sets the text without running the filter on it.
            setText(selectedItem, false)
            dismissDropDown()
        }
    }
}
