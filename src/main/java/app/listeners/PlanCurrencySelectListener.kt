/*
 * Handles a pick from the plan editor's currency drop-down. It records the currency id on the
 * activity and the selection in its view model, then shows the name and closes the list, and after
 * that resets the adapter and refreshes the editor.
 */
package app.listeners

import app.ui.widget.ContainsFilterAdapter
import com.midabex.newhomebuh.presentation.customview.StringContainsFilterArrayAdapter
import com.midabex.newhomebuh.presentation.plan.PlanEditorActivity

class PlanCurrencySelectListener(
    private val activity: PlanEditorActivity,
    private val adapter: ContainsFilterAdapter,
) : StringContainsFilterArrayAdapter.Delegate {
    override fun itemSelected(selectedItem: String) {
        activity.currentCurrency = activity.viewModel.getCurrencyIdByFullName(selectedItem)
        (selectedItem).let(activity.viewModel::selectCurrencyByFullName)
        activity.currencyTextView!!.apply {
            setText(selectedItem, false)
            dismissDropDown()
        }
        adapter.setKeepAllItems(true)
        // Runs last, once both the activity field and the view model hold the new currency.
        activity.updateAfterSelectCurrency()
    }
}
