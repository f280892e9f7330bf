/*
 * Names the kinds of operation list, from expenses and incomes through plans, budgets, credits,
 * debtors and account transfers.
 */
package com.midabex.newhomebuh.presentation.operation_list.enums

enum class OperationType {
    Expenses,
    Incomes,
    PlanExpenses,
    PlanIncomes,
    Credits,
    Debtors,
    BudgetExpenses,
    BudgetIncomes,
    PlanExpensesEvent,
    PlanIncomesEvent,
    CreditBack,
    DebtorBack,
    AccountTransfer,
    AccountDetails
}
