/*
 * Applies the search text to the adapter, then resizes the premium layout using the number of
 * adapter items.
 */
package com.midabex.newhomebuh.presentation.budget.list

import com.midabex.newhomebuh.presentation.operation_list.OperationListActivity

internal class SearchQueryCallback(
    private val activity: BudgetListActivity
) : (String) -> Unit {

    override fun invoke(query: String) {
        activity.adapter?.query = query
        // The count is 0 when no adapter is attached.
        val itemsCount = activity.adapter?.getItems()?.size ?: 0
        activity.changePremiumLayoutVisibility(itemsCount, OperationListActivity.operationType)
    }
}
