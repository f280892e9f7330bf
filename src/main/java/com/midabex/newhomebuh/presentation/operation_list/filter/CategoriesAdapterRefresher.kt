/*
 * On each call, installs a fresh CategorySelectionDelegate as the category adapter's selection
 * listener, forces a full refresh, and marks loading as finished.
 */
package com.midabex.newhomebuh.presentation.operation_list.filter

import app.budget.state.ShowLoaded
import app.filter.CategorySelectionDelegate
import com.midabex.newhomebuh.domain.models.operation_list.filter.expenses.CategoryFilterModel

internal class CategoriesAdapterRefresher(
    private val activity: OperationFilterActivity
) : (List<List<CategoryFilterModel>>) -> Unit {

    override fun invoke(branches: List<List<CategoryFilterModel>>) {
        activity.categoryAdapter?.setSelectionListener(
            CategorySelectionDelegate(activity),
        )
        // The full refresh rebinds every row with the new listener attached.
        activity.categoryAdapter?.notifyDataSetChanged()
        activity.viewModel.liveState.setValue(ShowLoaded.INSTANCE)
    }
}
