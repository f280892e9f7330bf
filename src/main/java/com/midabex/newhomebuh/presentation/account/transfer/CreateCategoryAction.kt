/*
 * Builds the view model factory from the activity's assisted factory, using the activity and its
 * intent data URI.
 */
package com.midabex.newhomebuh.presentation.account.transfer

import androidx.lifecycle.ViewModelProvider

internal class CreateCategoryAction(private val activity: TransferEditorActivity) :
    Function0<ViewModelProvider.Factory> {

    override operator fun invoke(): ViewModelProvider.Factory {
        // Throws when the launching intent carries no data URI.
        return activity.factory.create(activity, activity.intent.data!!)
    }
}
