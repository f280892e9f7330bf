/*
 * Builds the view model factory with the activity as the saved-state owner and the launching
 * intent's data uri, which may be null.
 */
package com.midabex.newhomebuh.presentation.currency.rate

import androidx.lifecycle.ViewModelProvider

internal class ViewModelFactoryProvider(private val activity: CyviNoActivity) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        return activity.factory.create(activity, activity.intent.data)
    }

}
