/*
 * Builds the view model factory from the activity's own factory, passing the activity and the
 * intent's data uri, which may be null.
 */
package com.midabex.newhomebuh.presentation.currency.edit

import androidx.lifecycle.ViewModelProvider

internal class ViewModelFactoryInitializer(private val activity: CurrencyEditorActivity) : () -> ViewModelProvider.Factory
{
    override fun invoke(): ViewModelProvider.Factory = activity.factory.create(activity, activity.intent.data)
}
