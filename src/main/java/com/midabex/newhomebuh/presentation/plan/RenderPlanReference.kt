/*
 * Forwards each ViewState to the editor's render method, so the editor can be used as a state
 * callback.
 */
package com.midabex.newhomebuh.presentation.plan

import com.midabex.newhomebuh.presentation.common.mvi.ViewState

internal class RenderPlanReference(
    private val activity: PlanEditorActivity,
) : (ViewState) -> Unit {
    override operator fun invoke(state: ViewState) {
        activity.render(state)
    }
}
