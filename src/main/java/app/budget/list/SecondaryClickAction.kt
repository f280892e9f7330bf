/*
 * A function object that turns a call into a click on the activity's left arrow, which fires that
 * button's own listener.
 */
package app.budget.list

import com.midabex.newhomebuh.presentation.budget.list.BudgetListActivity

internal class SecondaryClickAction(
    private val activity: BudgetListActivity
) : () -> Unit {
    override fun invoke() {
        activity.binding.leftArrow.performClick()
    }
}
