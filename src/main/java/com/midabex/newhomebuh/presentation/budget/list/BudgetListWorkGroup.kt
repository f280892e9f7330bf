/*
 * Sits between the budget list view model and the repositories. getItemsByDate returns
 * BudgetListRepository's list for a uri, year, month and currency. deleteSelectedItems passes the
 * uri, activity and selected rows to OperationListRepository.loadOperations.
 */
package com.midabex.newhomebuh.presentation.budget.list

import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import com.midabex.newhomebuh.domain.models.ListChildModel
import com.midabex.newhomebuh.domain.models.budget.list.BudgetListModel
import com.midabex.newhomebuh.domain.repositories.BudgetListRepository
import com.midabex.newhomebuh.domain.repositories.OperationListRepository
import javax.inject.Inject

class BudgetListWorkGroup @Inject constructor(
    private val budgetListRepository: BudgetListRepository,
    private val operationListRepository: OperationListRepository
) {

    suspend fun getItemsByDate(
        uri: Uri,
        year: String,
        month: String,
        currencyId: String
    ): List<BudgetListModel> = budgetListRepository.queryBudgetList(uri, year, month, currencyId)

    /**
     * Both methods are suspend functions, so callers must run them from a coroutine such as
     * viewModelScope.
     */
    suspend fun deleteSelectedItems(uri: Uri, activity: AppCompatActivity, selectedItems: List<ListChildModel>) {
        operationListRepository.loadOperations(uri, activity, selectedItems)
    }
}
