/*
 * Callable that forwards a tap to the activity's leading icon by performing its click.
 */
package com.midabex.newhomebuh.presentation.operation_list

internal class ClickLeadingIconAction(private val activity: OperationListActivity) : () -> Unit {
    override fun invoke() {
        with(activity.binding) {
            leadingIcon.performClick()
        }
    }
}
