package com.midabex.newhomebuh.presentation.budget.list

import android.net.Uri
import app.budget.state.DeleteSelectedItemsFinishState
import app.budget.list.BudgetItemViewModel

internal suspend fun processImport(
    viewModel: BudgetItemViewModel,
    data: Uri,
    activity: BudgetListActivity
) {
    // Throws NullPointerException if the list LiveData has no value.
    viewModel.getWorkGroup().importData(data, activity, viewModel.getListLiveData().value!!)
    // The state is set only after importData returns.
    viewModel.getState().i(DeleteSelectedItemsFinishState)
}
