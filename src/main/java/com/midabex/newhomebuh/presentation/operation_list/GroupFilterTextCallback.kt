/*
 * Stores incoming text as the group adapter's currency, and does nothing while no adapter is set.
 */
package com.midabex.newhomebuh.presentation.operation_list

internal class GroupFilterTextCallback(private val activity: OperationListActivity) : Function1<String, Unit> {
    override fun invoke(text: String) {
        activity.groupAdapter?.currency = text
    }
}
