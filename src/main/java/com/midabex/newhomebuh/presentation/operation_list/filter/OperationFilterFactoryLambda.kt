/*
 * Builds the filter screen's view model factory from the URI in the activity's intent. The URI
 * picks a numeric operation type and a saved-filter key, and both go with the activity to the
 * activity factory's createViewModel.
 */
package com.midabex.newhomebuh.presentation.operation_list.filter

import androidx.lifecycle.ViewModelProvider
import com.midabex.melvevel.CreditorsContract
import com.midabex.melvevel.DebtorsContract
import com.midabex.melvevel.ExpensesContract
import com.midabex.melvevel.IncomesContract
import com.midabex.melvevel.PlanExpensesContract
import com.midabex.melvevel.PlanExpensesEventContract
import com.midabex.melvevel.PlanIncomesContract
import com.midabex.melvevel.PlanIncomesEventContract

internal class OperationFilterFactoryLambda(
    private val activity: OperationFilterActivity,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        val factory = activity.factory

        // Plan and plan-event URIs reuse their base type's number, so a PlanIncomesEvent URI gives
        // 1. Debtors give 3, creditors give 4, and any other data falls back to 0.
        val operationType = when (activity.intent.data) {
            ExpensesContract.CONTENT_URI,
            PlanExpensesContract.CONTENT_URI,
            PlanExpensesEventContract.CONTENT_URI -> 0
            IncomesContract.CONTENT_URI,
            PlanIncomesContract.CONTENT_URI,
            PlanIncomesEventContract.CONTENT_URI -> 1
            CreditorsContract.CONTENT_URI -> 4
            DebtorsContract.CONTENT_URI -> 3

            else -> 0
        }

        // Each plan kind and its event URI share one key, so PlanExpensesEvent gives
        // "planExpensesFilter". Any other data falls back to "expensesFilter".
        val savedKey = when (activity.intent.data) {
            ExpensesContract.CONTENT_URI -> "expensesFilter"
            PlanExpensesContract.CONTENT_URI,
            PlanExpensesEventContract.CONTENT_URI -> "planExpensesFilter"
            IncomesContract.CONTENT_URI -> "incomesFilter"
            PlanIncomesContract.CONTENT_URI,
            PlanIncomesEventContract.CONTENT_URI -> "planIncomesFilter"
            CreditorsContract.CONTENT_URI -> "creditsFilter"
            DebtorsContract.CONTENT_URI -> "debtorsFilter"
            PlanExpensesEventContract.CONTENT_URI -> "planExpensesFilter"
            PlanIncomesEventContract.CONTENT_URI -> "planIncomesFilter"

            else -> "expensesFilter"
        }
        return factory.createViewModel(operationType, savedKey, activity)
    }
}
