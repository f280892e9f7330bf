/*
 * A function object that returns the activity's ViewModelStore on each call, so the store is read
 * when needed rather than at construction.
 */
package app.budget.list

import androidx.lifecycle.ViewModelStore
import com.midabex.newhomebuh.presentation.budget.list.BudgetListActivity

class ViewModelStoreProvider(
    private val activity: BudgetListActivity
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore = activity.viewModelStore
}
