/*
 * Moves the budget list to the preceding month through the activity.
 */
package com.midabex.newhomebuh.presentation.budget.list

internal class PrevMonthAction(private val activity: BudgetListActivity) : () -> Unit {
    override fun invoke() {
        activity.getPrevMonth()
    }
}
