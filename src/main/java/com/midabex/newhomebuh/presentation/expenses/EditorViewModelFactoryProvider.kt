/*
 * Builds a view model factory on each call from the activity's factory, passing whether the editor
 * is handling expenses.
 */
package com.midabex.newhomebuh.presentation.expenses

import androidx.lifecycle.ViewModelProvider

class EditorViewModelFactoryProvider(private val activity: ExpensesEditorActivity) :
    () -> ViewModelProvider.Factory {
    override fun invoke() : ViewModelProvider.Factory{
        return activity.factory.create(activity.isExpenses)
    }

}
