/*
 * Gathers the operation list screen's data calls in one injected class. Each call goes on
 * unchanged to the operation list repository, the shared-preferences repository, the category
 * store or the filter work group. Most are suspend functions and must run in a coroutine, but
 * getCategoryName and loadSavedFilter are plain calls.
 */
package operationlist.ui

import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.r_2
import app.filter.OperationFilterWorkGroup
import app.ui.base.CategoryStore
import com.midabex.newhomebuh.domain.models.ListChildModel
import com.midabex.newhomebuh.domain.models.operation_list.filter.SavedFilterData
import com.midabex.newhomebuh.domain.repositories.OperationListRepository
import com.midabex.newhomebuh.domain.repositories.SharedPreferencesRepository
import javax.inject.Inject

class OperationListInteractor @Inject constructor(
    private val operationListRepository: OperationListRepository,
    private val sharedPreferencesRepository: SharedPreferencesRepository,
    private val categoryHelper: CategoryStore,
    private val operationFilterWorkGroup: OperationFilterWorkGroup
) {

    /**
     * Returns the repository's hasOperations answer for the given database URI.
     */
    suspend fun isUriAccessible(otherDBUri: Uri) = operationListRepository.hasOperations(otherDBUri)

    suspend fun saveOperation(
        replaceExisting: Boolean,
        children: List<ListChildModel>,
        tableName: String?,
        timeMap: Bundle?
    ) = operationListRepository.insertOperation(
        itemMap = timeMap,
        tableName = tableName,
        childrenList = children,
        replaceExisting = replaceExisting
    )

    suspend fun exportOperations(
        targetUri: Uri,
        sourceDoc: r_2,
        children: List<ListChildModel>
    ) {
        // Hands the target URI, the source document and the children to the repository's
        // loadOperations and returns nothing.
        operationListRepository.loadOperations(targetUri, sourceDoc, children)
    }

    suspend fun loadAccountFilters() = operationFilterWorkGroup.loadAccounts()

    fun getCategoryName(categoryId: Long): String? = categoryHelper.getCategoryName(categoryId)

    suspend fun searchChildren(dbUri: Uri, query: String) =
        operationListRepository.getOperationsByFilter(dbUri, query)

    suspend fun loadChildrenByParent(dbUri: Uri, parentId: Long) =
        operationListRepository.getOperationsByPeriod(dbUri, parentId)

    /**
     * The result is whatever getOperationCount returns for this URI.
     */
    suspend fun loadByUri(dbUri: Uri) = operationListRepository.getOperationCount(dbUri)

    /**
     * The result comes from the repository's getOperationId for this URI.
     */
    suspend fun countOperations(dbUri: Uri) = operationListRepository.getOperationId(dbUri)

    suspend fun loadCreditorFilters(filterType: Int) =
        operationFilterWorkGroup.loadCreditors(filterType)

    suspend fun loadAll() = operationListRepository.getOperationItems()

    /**
     * Forwards the URI and the untyped element list to the repository's getOperations and returns
     * its result.
     */
    suspend fun insertChildren(dbUri: Uri, elements: ArrayList<*>) =
        operationListRepository.getOperations(dbUri, elements)

    fun loadSavedFilter(key: String): SavedFilterData =
        sharedPreferencesRepository.getSavedFilter(key)

    suspend fun saveFilter(filterData: SavedFilterData, scheduler: String) {
        sharedPreferencesRepository.saveFilter(filterData, scheduler)
    }
}
