/*
 * Builds a new view-model factory from the activity's factory on every call; nothing is cached.
 */
package com.midabex.newhomebuh.presentation.budget.list

import androidx.lifecycle.ViewModelProvider

internal class ViewModelFactoryProvider(private val activity: BudgetListActivity) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.factory.create(activity)
    }
}
