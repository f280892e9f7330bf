package app.budget.list

import app.viewmodel.b_2
import com.midabex.newhomebuh.presentation.budget.list.BudgetListActivity

class CreationExtrasProvider(
    private val activity: BudgetListActivity
) : () -> b_2 {

    /**
     * Read on each call rather than captured at construction.
     */
    override fun invoke(): b_2 = activity.defaultViewModelCreationExtras
}
