/*
 * Persists the given filter data through the interactor, passing the view model's label with it.
 */
package com.midabex.newhomebuh.presentation.operation_list

import com.midabex.newhomebuh.domain.models.operation_list.filter.SavedFilterData

internal suspend fun saveFilter(viewModel: OperationListViewModel, filterData: SavedFilterData) {
    viewModel.interactor.saveFilter(filterData, viewModel.getLabel())
}
