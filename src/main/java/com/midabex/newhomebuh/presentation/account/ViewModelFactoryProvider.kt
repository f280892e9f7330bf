/*
 * Builds the view-model factory from the launching intent's data URI, that URI's last path segment
 * and the activity. A missing URI or segment throws.
 */
package com.midabex.newhomebuh.presentation.account

internal class ViewModelFactoryProvider(private val activity: AccountEditorActivity) :
    () -> androidx.lifecycle.ViewModelProvider.Factory {
    override fun invoke(): androidx.lifecycle.ViewModelProvider.Factory =
        activity.factory.create(
            activity.intent.data?.lastPathSegment!!,
            activity.intent.data!!,
            activity
        )
}
