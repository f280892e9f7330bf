/*
 * Builds the view model factory by calling create on the activity's factory with the activity
 * itself.
 */
package com.midabex.newhomebuh.presentation.credit.back.list

import androidx.lifecycle.ViewModelProvider

internal class ViewModelFactoryLambda(private val activity: RenraLinActivity) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        return activity.factory.create(activity)
    }
}
