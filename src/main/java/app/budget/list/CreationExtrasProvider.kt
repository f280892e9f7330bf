/*
 * Supplies the activity's default view model creation extras as a function object, read anew on
 * each call.
 */
package app.budget.list

import androidx.lifecycle.viewmodel.CreationExtras
import com.midabex.newhomebuh.presentation.budget.list.BudgetListActivity

class CreationExtrasProvider(
    private val activity: BudgetListActivity
) : () -> CreationExtras {

    override fun invoke(): CreationExtras = activity.defaultViewModelCreationExtras
}
