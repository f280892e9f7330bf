/*
 * A function object that turns a call into a click on the activity's right arrow, which fires that
 * button's own listener.
 */
package app.budget.list

import com.midabex.newhomebuh.presentation.budget.list.BudgetListActivity

internal class PrimaryClickAction(
    private val activity: BudgetListActivity
) : () -> Unit {
    override fun invoke() {
        activity.binding.rightArrow.performClick()
    }
}
