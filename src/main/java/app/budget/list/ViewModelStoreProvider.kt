package app.budget.list

import androidx.lifecycle.i0_2
import com.midabex.newhomebuh.presentation.budget.list.BudgetListActivity

class ViewModelStoreProvider(
    private val activity: BudgetListActivity
) : () -> i0_2 {

    /**
     * Read on each call, so the activity's store is returned lazily.
     */
    override fun invoke(): i0_2 = activity.viewModelStore
}
