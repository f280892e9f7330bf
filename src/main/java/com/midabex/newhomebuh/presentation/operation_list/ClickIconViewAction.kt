/*
 * Callable that forwards a tap to the activity's icon view by performing its click.
 */
package com.midabex.newhomebuh.presentation.operation_list

internal class ClickIconViewAction(private val activity: OperationListActivity) : () -> Unit {
    override fun invoke() {
        with(activity.binding) {
            iconView.performClick()
        }
    }
}
