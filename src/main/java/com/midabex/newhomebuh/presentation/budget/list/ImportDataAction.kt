/*
 * Passes the launching intent's data URI to processImport inside the view model's coroutine scope;
 * if the intent has no URI, nothing runs.
 */
package com.midabex.newhomebuh.presentation.budget.list

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

internal class ImportDataAction(private val activity: BudgetListActivity) : () -> Unit {
    override fun invoke() {
        val viewModel = activity.viewModel
        val data = activity.intent.data
        if (data != null) {
            viewModel.viewModelScope.launch {
                processImport(viewModel, data, activity)
            }
        }
    }
}
