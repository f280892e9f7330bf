/*
 * Asks the activity to rebuild its group list each time a new child list is delivered.
 */
package com.midabex.newhomebuh.presentation.operation_list

import com.midabex.newhomebuh.domain.models.ListChildModel

internal class UpdateGroupListCallback(private val activity: OperationListActivity) : Function1<List<ListChildModel>, Unit> {
    override fun invoke(list: List<ListChildModel>) {
        activity.updateGroupList()
    }
}
