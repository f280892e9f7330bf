/*
 * Routes row clicks on the budget list screen according to the shared multi-select flag on
 * BaseDrawerActivity. Outside multi-select, a click opens the row's details by appending its id to
 * the activity's intent URI. Inside multi-select, clicks go to the view model's selection.
 * onMultiSelect switches the flag on first, so later plain clicks also select rows.
 */
package app.budget.list

import android.content.ContentUris
import app.ui.base.BaseDrawerActivity
import com.midabex.newhomebuh.domain.models.ListChildModel
import com.midabex.newhomebuh.domain.models.budget.list.BudgetListModel
import com.midabex.newhomebuh.presentation.budget.list.BudgetListActivity
import com.midabex.newhomebuh.presentation.operation_list.adapters.base.BaseListChildAdapter

class BudgetListItemDelegate(
    private val activity: BudgetListActivity
) : BaseListChildAdapter.Delegate {

    override fun onClickItem(item: ListChildModel) {
        if (!BaseDrawerActivity.isMultiSelect) {
            val budgetItemsUri = activity.intent.data
            // With no data URI on the intent, uri stays null and the click does nothing. For
            // example, a base ending in /budgets with id 7 becomes .../budgets/7.
            val uri = budgetItemsUri?.let { ContentUris.withAppendedId(it, item.id) }
            if (uri != null) {
                // The cast requires rows on this screen to be BudgetListModel and throws
                // ClassCastException for any other ListChildModel.
                activity.openInfoElement(uri, item as BudgetListModel)
            }
            return
        }
        activity.viewModel.updateSelectedItem(item)
    }

    override fun onMultiSelect(item: ListChildModel) {
        if (!BaseDrawerActivity.isMultiSelect) {
            BaseDrawerActivity.isMultiSelect = true
        }
        activity.viewModel.updateSelectedItem(item)
    }

    /**
     * Type-cast errors are ignored.
     */
    override fun errorTypeCast() = Unit
}
