/*
 * Builds the activity's view model factory, with the activity as saved-state owner and its
 * intent's data Uri.
 */
package com.midabex.newhomebuh.presentation.currency.exchange

import androidx.lifecycle.ViewModelProvider

internal class ViewModelFactoryProvider(private val activity: ExchangeEditorActivity) : () -> ViewModelProvider.Factory{
    override fun invoke(): ViewModelProvider.Factory = activity.factory.create(activity, activity.intent.data)
}
