/*
 * Turns a no-argument callback into a programmatic click on the activity's heroImage view.
 */
package com.midabex.newhomebuh.presentation.operation_list

internal class ButtonNClickAction(private val activity: OperationListActivity) : Function0<Unit> {
    override fun invoke() {
        activity.binding.heroImage.performClick()
    }
}
