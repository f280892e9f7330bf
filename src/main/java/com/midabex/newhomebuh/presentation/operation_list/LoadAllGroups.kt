/*
 * Publishes every group the interactor loads to groupsLiveData, without filtering.
 */
package com.midabex.newhomebuh.presentation.operation_list

private suspend fun loadAllGroups(viewModel: OperationListViewModel) {
    viewModel.groupsLiveData.value = viewModel.operationListInteractor.loadAll()
}
