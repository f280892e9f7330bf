/*
 * Loads every group and publishes to groupsLiveData only those whose date lies between startTime
 * and endTime, including both ends.
 */
package com.midabex.newhomebuh.presentation.operation_list

import com.midabex.newhomebuh.domain.models.operation_list.ListGroupModel

private suspend fun filterGroupsByDateRange(
    viewModel: OperationListViewModel,
    startTime: Long,
    endTime: Long
) {
    val all = viewModel.operationListInteractor.loadAll()
    val filtered = ArrayList<ListGroupModel>()
    for (item in all) {
        val date = item.date
        // A date equal to endTime is kept, so 200 passes for the range 100 to 200.
        if (date in startTime..endTime) {
            filtered.add(item)
        }
    }
    viewModel.groupsLiveData.value = filtered
}
