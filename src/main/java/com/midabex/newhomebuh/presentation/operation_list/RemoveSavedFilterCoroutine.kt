/*
 * Removes a named filter from the view model's saved filter set and starts an IO coroutine to
 * apply the result. It then saves the filter set under the current filter name.
 */
package com.midabex.newhomebuh.presentation.operation_list

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class RemoveSavedFilterCoroutine(
    private val viewModel: OperationListViewModel,
    private val filterName: String
) {
    suspend fun run() {
        // savedFilterLiveData must hold a value here; the !! throws a NullPointerException if it
        // is null.
        val result = viewModel.savedFilterLiveData.value!!.removeItemByName(filterName)
        // launch returns without waiting, so the save below can run before or alongside the apply
        // coroutine.
        viewModel.viewModelScope.launch(
            Dispatchers.IO,
            block = ApplySavedFilterContinuation(viewModel, result)
        )
        viewModel.interactor.saveFilter(viewModel.savedFilterLiveData.value!!, viewModel.currentFilterName())
    }
}
