/*
 * Loads every group through the interactor, keeps only those whose date falls in a range that
 * includes both ends, and sends the result to the listener or to the view model's group LiveData.
 */
package com.midabex.newhomebuh.presentation.operation_list

import com.midabex.newhomebuh.domain.models.operation_list.ListGroupModel

private suspend fun filterGroupsByClosedRange(
    viewModel: OperationListViewModel,
    listener: ((List<ListGroupModel>) -> Unit)?,
    startTime: Long,
    endTime: Long
) {
    val all = viewModel.operationListInteractor.loadAll()
    val filtered = ArrayList<ListGroupModel>()
    for (item in all) {
        val date = item.date
        // Inclusive on both ends: with startTime 100 and endTime 200, dates 100 and 200 both pass.
        if (date in startTime..endTime) {
            filtered.add(item)
        }
    }
    // With no listener, the filtered list replaces the value of groupsLiveData.
    if (listener == null) {
        viewModel.groupsLiveData.value = filtered
    } else {
        listener(filtered)
    }
}
