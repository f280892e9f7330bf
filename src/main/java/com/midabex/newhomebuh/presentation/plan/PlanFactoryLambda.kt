/*
 * Supplies the editor's view model factory, created from the activity's factory with the
 * activity's isExpenses flag.
 */
package com.midabex.newhomebuh.presentation.plan

import androidx.lifecycle.ViewModelProvider

internal class PlanFactoryLambda(
    private val activity: PlanEditorActivity,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.factory.create(activity.isExpenses)
    }
}
