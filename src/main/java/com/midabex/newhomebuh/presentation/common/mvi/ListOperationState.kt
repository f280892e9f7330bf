/*
 * Lists the view states of an operation list: a selected period, the outcomes of an expense-limit
 * check, a missing rate, finished planned expenses, and deletion progress.
 */
package com.midabex.newhomebuh.presentation.common.mvi

sealed class ListOperationState : ViewState {
    data object Nothing: ListOperationState()
    data object Day: ListOperationState()
    data object Week: ListOperationState()
    data object Month: ListOperationState()
    data object Year: ListOperationState()
    data object AllTime: ListOperationState()
    data object AnotherPeriod: ListOperationState()
    data object ShowExpensesEndLimitError : ListOperationState()
    data object SuccessCheckLimit : ListOperationState()

    /**
     * This state carries the id whose rate is missing.
     */
    class RateNotExists(val id: Long) : ListOperationState()
    data object CompletedPlanExpenses: ListOperationState()

    data object DeleteSelectedItems: ListOperationState()
    data object DeleteSelectedItemsFinish: ListOperationState()
}
