/*
 * Loads every group and keeps those whose date is at or after startTime and before endTime, then
 * gives the list to the listener, or to groupsLiveData when the listener is null.
 */
package com.midabex.newhomebuh.presentation.operation_list

import com.midabex.newhomebuh.domain.models.operation_list.ListGroupModel

private suspend fun filterGroupsByPeriodAlt(
    viewModel: OperationListViewModel,
    listener: ((List<ListGroupModel>) -> Unit)?,
    startTime: Long,
    endTime: Long
) {
    val all = viewModel.operationListInteractor.loadAll()
    val filtered = ArrayList<ListGroupModel>()
    for (item in all) {
        val date = item.date
        // Half-open range: for 100 to 200, date 100 is kept and date 200 is dropped.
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
