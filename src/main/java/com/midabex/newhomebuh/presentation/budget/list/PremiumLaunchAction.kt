/*
 * Starts the premium screen through the activity's result launcher, without launch options.
 */
package com.midabex.newhomebuh.presentation.budget.list

internal class PremiumLaunchAction(private val activity: BudgetListActivity) : () -> Unit {
    override fun invoke() {
        activity.launchActivity.launch(activity.premiumIntent, null)
    }
}
