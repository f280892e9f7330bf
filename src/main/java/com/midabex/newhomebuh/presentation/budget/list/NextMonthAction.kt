/*
 * Moves the budget list to the following month through the activity.
 */
package com.midabex.newhomebuh.presentation.budget.list

internal class NextMonthAction(private val activity: BudgetListActivity) : () -> Unit {
    override fun invoke() {
        activity.getNextMonth()
    }
}
