/*
 * Loads every group and publishes only those whose date, formatted with the given
 * SimpleDateFormat, equals dateString exactly.
 */
package com.midabex.newhomebuh.presentation.operation_list

import com.midabex.newhomebuh.domain.models.operation_list.ListGroupModel
import java.text.SimpleDateFormat

private suspend fun filterGroupsByDay(
    viewModel: OperationListViewModel,
    sdf: SimpleDateFormat,
    dateString: String
) {
    val all = viewModel.operationListInteractor.loadAll()
    val filtered = ArrayList<ListGroupModel>()
    for (item in all) {
        // The date is scaled by 1000 before formatting, so a date of 86400 is formatted as
        // 86400000 milliseconds.
        if (sdf.format(item.date * 1000L) == dateString) {
            filtered.add(item)
        }
    }
    viewModel.groupsLiveData.value = filtered
}
