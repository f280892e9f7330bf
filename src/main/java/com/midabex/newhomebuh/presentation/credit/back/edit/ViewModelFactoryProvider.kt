/*
 * Supplies the activity's view model factory, built from the activity as saved-state owner and its
 * intent's data uri.
 */
package com.midabex.newhomebuh.presentation.credit.back.edit

import androidx.lifecycle.ViewModelProvider

internal class ViewModelFactoryProvider(private val activity: VelvoRoActivity) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.factory.create(activity, activity.intent.data)
    }
}
