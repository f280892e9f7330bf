/*
 * Builds the edit screen's view model factory on demand. It passes the expense flag, the intent's
 * data URI for loading an existing budget, and the activity as the saved-state owner.
 */
package com.midabex.newhomebuh.presentation.budget.edit

import androidx.lifecycle.ViewModelProvider

internal class ViewModelFactoryProvider(
    private val activity: FenvoNoActivity
): () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.factory.create(
            useDefaults = FenvoNoActivity.isExpenses,
            uri = activity.intent.data,
            owner = activity
        )
    }
}
