/*
 * A view model for the budget list that passes its handle and currency repository to
 * CurrencyViewModel with DeleteState as its state type, and keeps the injected BudgetListWorkGroup
 * that loads budgets and adds operations.
 */
package app.budget.list

import androidx.lifecycle.D_2
import androidx.lifecycle.N_2
import app.budget.state.DeleteState
import app.ui.base.CurrencyViewModel
import com.midabex.newhomebuh.domain.repositories.CurrencyRepository
import java.text.SimpleDateFormat
import java.util.Calendar
import javax.inject.Inject

class BudgetItemViewModel @Inject constructor(
    handle: N_2,
    currencyRepository: CurrencyRepository,
    private val budgetListWorkGroup: BudgetListWorkGroup
) : CurrencyViewModel<DeleteState>(handle, currencyRepository) {

    private val dateFormat = ThreadLocal<SimpleDateFormat>()
    val calendar: Calendar = Calendar.getInstance()
    val budgetItemsLiveData: D_2 = handle.c("budgetItems", false, null)
}
