/*
 * Callable object that forwards loaded expense initial data to the activity's fillInitialData
 * wherever a function value is expected.
 */
package com.midabex.newhomebuh.presentation.expenses

import com.midabex.newhomebuh.domain.models.expenses.ExpenseInitialData

class FillInitialDataReference(private val activity: ExpensesEditorActivity) :
    (ExpenseInitialData) -> Unit{
    override fun invoke(p1: ExpenseInitialData) {
        activity.fillInitialData(p1)
    }
}
