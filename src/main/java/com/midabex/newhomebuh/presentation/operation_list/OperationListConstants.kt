/*
 * String keys for the operation-list filters covering incomes, debtors, expenses, credits, planned
 * incomes and planned expenses.
 */
package com.midabex.newhomebuh.presentation.operation_list

object OperationListConstants {
    const val INCOMES_FILTER = "incomesFilter"
    const val DEBTORS_FILTER = "debtorsFilter"
    const val EXPENSES_FILTER = "expensesFilter"
    const val CREDITS_FILTER = "creditsFilter"
    const val PLAN_INCOMES_FILTER = "planIncomesFilter"
    const val PLAN_EXPENSES_FILTER = "planExpensesFilter"
}
