/*
 * Gathers the operation-list screen's data calls behind one injected object. Each request is
 * passed to the operation repository, the preferences repository, the category helper or the
 * filter work group. Most methods suspend and forward their arguments as they are. Several turn
 * nullable repository answers into plain values, so callers get false or 0 instead of null. Filter
 * data is saved and read under a key the caller supplies, so both calls must use the same key.
 */
package com.midabex.newhomebuh.presentation.operation_list

import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.midabex.newhomebuh.domain.models.CategoryModel
import com.midabex.newhomebuh.domain.models.ListChildModel
import com.midabex.newhomebuh.domain.models.expenses.list.PlanExpensesEventListChildModel
import com.midabex.newhomebuh.domain.models.operation_list.ListGroupModel
import com.midabex.newhomebuh.domain.models.operation_list.filter.AccountFilterModel
import com.midabex.newhomebuh.domain.models.operation_list.filter.SavedFilterData
import com.midabex.newhomebuh.domain.models.operation_list.filter.credit.CreditorFilterModel
import com.midabex.newhomebuh.domain.repositories.OperationListRepository
import com.midabex.newhomebuh.domain.repositories.SharedPreferencesRepository
import com.midabex.newhomebuh.presentation.common.CategoryHelper
import com.midabex.newhomebuh.presentation.operation_list.filter.OperationFilterWorkGroup
import javax.inject.Inject

class OperationListWorkGroup @Inject constructor(
    private val operationListRepository: OperationListRepository,
    private val sharedPreferencesRepository: SharedPreferencesRepository,
    private val categoryHelper: CategoryHelper,
    private val operationFilterWorkGroup: OperationFilterWorkGroup
) {
    suspend fun getGroupList(): List<ListGroupModel> = operationListRepository.getOperationItems()

    suspend fun getChildById(receivedUri: Uri, receivedId: Long): List<ListChildModel> =
        operationListRepository.getOperationsByPeriod(receivedUri, receivedId)

    suspend fun getChildByDate(receivedUri: Uri, dateStartTimeInMillis: String): List<ListChildModel> =
        operationListRepository.getOperationsByFilter(receivedUri, dateStartTimeInMillis)

    suspend fun deleteSelectedItems(
        receivedUri: Uri,
        context: AppCompatActivity,
        selectedItemsIdList: List<ListChildModel>
    ) {
        operationListRepository.loadOperations(receivedUri, context, selectedItemsIdList)
    }

    /**
     * Only PlanExpensesEventListChildModel entries are passed on and other item types are dropped,
     * so a selection without any sends an empty list. The repository's Long or null is returned
     * unchanged.
     */
    suspend fun completePlanExpenses(
        isPaidCheckBoxChecked: Boolean,
        selectedItemsIdList: List<ListChildModel>,
        dataBasePath: String?,
        bundle: Bundle?
    ): Long? = operationListRepository.insertOperation(
        bundle,
        dataBasePath,
        selectedItemsIdList.filterIsInstance<PlanExpensesEventListChildModel>(),
        isPaidCheckBoxChecked
    )

    fun getCategoryNameById(id: Long): String? = categoryHelper.getCategoryNameById(id)

    /**
     * The ids are copied into a new ArrayList before the call, so later changes to the caller's
     * list do not reach the repository.
     */
    suspend fun getRefundAndRestTotalSum(
        receivedUri: Uri,
        selectedItemsIdList: List<Long>
    ): Pair<Double, Double> = operationListRepository.getOperations(receivedUri, ArrayList(selectedItemsIdList))

    /**
     * A null answer from the repository counts as false, so callers always receive a definite
     * Boolean.
     */
    suspend fun checkLimitInsertExpenses(receivedUri: Uri): Boolean =
        operationListRepository.hasOperations(receivedUri) == true

    /**
     * A null count from the repository becomes 0.
     */
    suspend fun getCountPlanEventItems(receivedUri: Uri): Int =
        operationListRepository.getOperationCount(receivedUri) ?: 0

    /**
     * The count comes from the repository's getOperationId, and a null result becomes 0.
     */
    suspend fun getCountItems(receivedUri: Uri): Int = operationListRepository.getOperationId(receivedUri) ?: 0

    suspend fun getAccounts(): List<AccountFilterModel> = operationFilterWorkGroup.getAccounts()

    fun getSubcategories(id: Int): ArrayList<CategoryModel> =
        operationFilterWorkGroup.getSubcategories(id)

    suspend fun getCreditors(id: Int): List<CreditorFilterModel> =
        operationFilterWorkGroup.getCreditors(id)

    /**
     * Reads without suspending, unlike saveFilterData, and must use the same key that the data was
     * saved under.
     */
    fun getSavedFilterData(key: String): SavedFilterData =
        sharedPreferencesRepository.getSavedFilter(key)

    suspend fun saveFilterData(savedData: SavedFilterData, key: String) {
        sharedPreferencesRepository.saveFilter(savedData, key)
    }
}
