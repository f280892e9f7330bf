/*
 * Builds the view model factory from the activity's Dagger factory.
 */
package com.midabex.newhomebuh.presentation.credit

import androidx.lifecycle.ViewModelProvider

/**
 * Обеспечиваем фабрику
 */
internal class ViewModelFactoryProvider(private val activity: CreditEditorActivity): () -> ViewModelProvider.Factory {
    /**
     * The activity's isCreditor is passed as editMode, and the activity itself serves as the
     * saved-state owner.
     */
    override fun invoke(): ViewModelProvider.Factory {
        // Получаем фабрику от Dagger для конкретной Activity
        return activity.factory.create(
            editMode = activity.isCreditor,
            savedStateOwner = activity
        )
    }
}
