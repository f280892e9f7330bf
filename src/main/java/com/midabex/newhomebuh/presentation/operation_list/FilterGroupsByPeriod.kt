/*
 * Loads every group and keeps those whose date is at or after startTime and before endTime, then
 * hands the list to the listener or, if there is none, to groupsLiveData.
 */
package com.midabex.newhomebuh.presentation.operation_list

import com.midabex.newhomebuh.domain.models.operation_list.ListGroupModel

private suspend fun filterGroupsByPeriod(
    viewModel: OperationListViewModel,
    listener: ((List<ListGroupModel>) -> Unit)?,
    startTime: Long,
    endTime: Long
) {
    val all = viewModel.operationListInteractor.loadAll()
    val filtered = ArrayList<ListGroupModel>()
    for (item in all) {
        val date = item.date
        // The end is excluded: with startTime 100 and endTime 200, date 199 passes and 200 does
        // not.
        if (date in startTime..<endTime) {
            filtered.add(item)
        }
    }
    if (listener == null) {
        viewModel.groupsLiveData.value = filtered
    } else {
        listener(filtered)
    }
}
