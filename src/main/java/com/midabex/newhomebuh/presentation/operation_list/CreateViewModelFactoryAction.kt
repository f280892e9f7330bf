/*
 * Builds the list screen's view model factory, picking an operation type index from the URI in the
 * launching intent.
 */
package com.midabex.newhomebuh.presentation.operation_list

import androidx.lifecycle.ViewModelProvider
import com.midabex.melvevel.DebtorsContract
import com.midabex.melvevel.CreditorsContract
import com.midabex.melvevel.ExpensesContract
import com.midabex.melvevel.IncomesContract
import com.midabex.melvevel.PlanExpensesContract
import com.midabex.melvevel.PlanIncomesContract

internal class CreateViewModelFactoryAction(private val activity: OperationListActivity) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // Operation type index passed to the view model factory
        val type = when (activity.intent.data) {
            // Planned expenses share index 0 with expenses, and planned incomes share 1 with
            // incomes. No URI here maps to 2, and any other or missing URI falls back to 0.
            ExpensesContract.contentUri,
            PlanExpensesContract.contentUri -> 0
            IncomesContract.contentUri,
            PlanIncomesContract.contentUri -> 1
            DebtorsContract.contentUri -> 3
            CreditorsContract.contentUri -> 4
            else -> 0
        }
        // The activity itself is passed along with the index; for example, the creditors URI
        // yields 4.
        return activity.factory.create(activity, type)
    }

}
