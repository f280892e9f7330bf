/*
 * Starts the premium screen through the activity's result launcher with no launch options.
 */
package com.midabex.newhomebuh.presentation.operation_list

internal class OpenPremiumAction(private val activity: OperationListActivity) : () -> Unit  {
    override fun invoke() = activity.launchActivity.launch(activity.premiumIntent, null)
}
