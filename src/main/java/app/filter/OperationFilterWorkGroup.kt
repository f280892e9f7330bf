/*
 * Gathers the filter screen's data sources: accounts and creditors from the filter repository,
 * subcategories from the database repository, and the saved filter from shared preferences under a
 * string key. Each method makes a single call and returns its result unchanged. loadSavedFilter
 * and getCategoriesByParent do not suspend, so they run on the caller's thread.
 */
package app.filter

import app.backup.MelveVelRepository
import com.midabex.newhomebuh.domain.models.CategoryModel
import com.midabex.newhomebuh.domain.models.operation_list.filter.AccountFilterModel
import com.midabex.newhomebuh.domain.models.operation_list.filter.SavedFilterData
import com.midabex.newhomebuh.domain.models.operation_list.filter.credit.CreditorFilterModel
import com.midabex.newhomebuh.domain.repositories.OperationFilterRepository
import com.midabex.newhomebuh.domain.repositories.SharedPreferencesRepository
import javax.inject.Inject

class OperationFilterWorkGroup @Inject constructor(
    private val databaseRepository: MelveVelRepository,
    private val operationFilterRepository: OperationFilterRepository,
    private val sharedPreferencesRepository: SharedPreferencesRepository,
) {

    suspend fun loadAccounts(): List<AccountFilterModel> {
        return operationFilterRepository.getOperationFilters()
    }
    /**
     * The view model passes its filterId here.
     */
    suspend fun loadCreditors(id: Int): List<CreditorFilterModel> {
        return operationFilterRepository.getOperationFilter(id)
    }
    fun loadSavedFilter(key: String): SavedFilterData {
        return sharedPreferencesRepository.getSavedFilter(key)
    }
    /**
     * Called from the view model inside its IO coroutine, once for each top-level category.
     */
    fun getCategoriesByParent(parent: Int): ArrayList<CategoryModel> {
        return databaseRepository.getSubCategories(parent)
    }
    suspend fun saveSavedFilter(savedFilter: SavedFilterData, key: String) {
        sharedPreferencesRepository.saveFilter(savedFilter, key)
    }
}
