package com.midabex.newhomebuh.presentation.plan

import app.budget.state.ActionViewState

internal class RenderPlanReference(
    private val activity: PlanEditorActivity,
) : (ActionViewState) -> Unit {
    override operator fun invoke(state: ActionViewState) {
        // Forwards each emitted view state to the activity.
        activity.render(state)
    }
}
