package com.midabex.newhomebuh.presentation.budget.list

import android.net.Uri

internal suspend fun processImport(
    viewModel: BudgetListViewModel,
    data: Uri,
    activity: BudgetListActivity
) {
    // Deletes the selected rows; the view model posts the finish state once they are gone.
    viewModel.deleteSelectedItems(data, activity)
}
