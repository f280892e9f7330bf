/*
 * Hands the list of selected child items to the activity, which updates its selection and the
 * adapter.
 */
package com.midabex.newhomebuh.presentation.operation_list

import com.midabex.newhomebuh.domain.models.ListChildModel

internal class SelectedItemsCallback(private val activity: OperationListActivity) :
    Function1<ArrayList<ListChildModel>, Unit> {
    override fun invoke(list: ArrayList<ListChildModel>) {
        activity.updateSelectedItemsAndAdapter(list)
    }
}
