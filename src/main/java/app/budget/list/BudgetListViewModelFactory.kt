/*
 * Builds BudgetItemViewModel instances for a saved-state owner. Each one gets the handle passed to
 * create, plus the repository and work group injected here. The owner arrives at creation time
 * through assisted injection, while the other dependencies come from the graph.
 */
package app.budget.list

import androidx.lifecycle.N_2
import androidx.lifecycle.a0_2
import androidx.lifecycle.b_2
import androidx.savedstate.SavedStateRegistryOwner
import com.midabex.newhomebuh.domain.repositories.CurrencyRepository
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

class BudgetListViewModelFactory @AssistedInject constructor(
    @Assisted private val owner: SavedStateRegistryOwner,
    private val currencyRepository: CurrencyRepository,
    private val budgetListWorkGroup: BudgetListWorkGroup
) : b_2(owner) {

    override fun <T : a0_2> create(key: String, modelClass: Class<T>, handle: N_2): T {
        // Any other model class fails require with IllegalArgumentException, so the cast below
        // only ever sees BudgetItemViewModel.
        require(modelClass == BudgetItemViewModel::class.java)
        return BudgetItemViewModel(
            handle = handle,
            currencyRepository = currencyRepository,
            budgetListWorkGroup = budgetListWorkGroup
        ) as T
    }
}
