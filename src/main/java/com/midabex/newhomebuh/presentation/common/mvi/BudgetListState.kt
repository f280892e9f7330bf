/*
 * View states for a budget list: delete the selected items, or mark that deletion as finished.
 */
package com.midabex.newhomebuh.presentation.common.mvi

sealed class BudgetListState : ViewState {
    data object DeleteSelectedItems : BudgetListState()
    data object DeleteSelectedItemsFinish : BudgetListState()
}
