/*
 * Forwards a loaded plan count to the editor's onPlanCountLoaded.
 */
package com.midabex.newhomebuh.presentation.plan

internal class PlanCountLoadedReference(
    private val activity: PlanEditorActivity,
) : (Int) -> Unit {
    override fun invoke(p1: Int) {
        activity.onPlanCountLoaded(p1)
    }
}
