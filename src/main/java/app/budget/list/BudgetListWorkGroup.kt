/*
 * Groups the two repository calls the budget list needs behind one injectable object.
 * loadBudgetLists passes its URI, two table names and query string straight to the budget
 * repository and returns that list. addOperations forwards the URI, an activity and the items to
 * the operation repository's loadOperations.
 */
package app.budget.list

import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import com.midabex.newhomebuh.domain.models.ListChildModel
import com.midabex.newhomebuh.domain.models.budget.list.BudgetListModel
import com.midabex.newhomebuh.domain.repositories.BudgetListRepository
import com.midabex.newhomebuh.domain.repositories.OperationListRepository
import javax.inject.Inject

class BudgetListWorkGroup @Inject constructor(
    private val budgetRepository: BudgetListRepository,
    private val operationRepository: OperationListRepository
) {
    suspend fun loadBudgetLists(
        budgetItemsUri: Uri,
        repositoryTable: String,
        repositoryTable2: String,
        queryString: String
    ): List<BudgetListModel> {
        return budgetRepository.queryBudgetList(
            budgetItemsUri,
            repositoryTable,
            repositoryTable2,
            queryString
        )
    }

    suspend fun addOperations(
        budgetItemsUri: Uri,
        operationRepository: AppCompatActivity,
        budgetItems: List<ListChildModel>
    ) {
        // The this. prefix is needed because the activity parameter shadows the field of the same
        // name.
        this.operationRepository.loadOperations(
            budgetItemsUri,
            operationRepository,
            budgetItems
        )
    }
}
