/*
 * Holds the filter screen's accounts, categories, grouped subcategories and creditors in LiveData
 * backed by SavedStateHandle, so they survive recreation. Each fetch method starts an IO coroutine
 * only when its value is null or empty, posts the result, and returns the same LiveData to
 * observe. The saved filter is loaded synchronously during construction and written back by
 * saveFilter, both under savedFilterKey. Subcategories are kept as one list per top-level
 * category, which getSubcategoriesByParent flattens and filters.
 */
package app.filter

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.budget.state.LoadingState
import app.ui.base.CategoryStore
import app.ui.base.CurrencyViewModel
import com.midabex.melvevel.HBApp
import com.midabex.newhomebuh.domain.models.CategoryModel
import com.midabex.newhomebuh.domain.models.operation_list.filter.AccountFilterModel
import com.midabex.newhomebuh.domain.models.operation_list.filter.SavedFilterData
import com.midabex.newhomebuh.domain.models.operation_list.filter.credit.CreditorFilterModel
import com.midabex.newhomebuh.domain.models.operation_list.filter.expenses.CategoryFilterModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import javax.inject.Inject

class OperationFilterViewModel @Inject constructor(
    private val filterId: Int,
    val savedFilterKey: String,
    savedStateHandle: SavedStateHandle,
    private val categoryHelper: CategoryStore,
    private val operationFilterWorkGroup: OperationFilterWorkGroup
) : CurrencyViewModel<LoadingState>() {

    private val accountsData = savedStateHandle.getLiveData<List<AccountFilterModel>?>("accounts")

    private val categoriesData = savedStateHandle.getLiveData<List<CategoryFilterModel>?>("categories")

    /**
     * The outer list lines up by index with categoriesData; each inner list holds that category's
     * children.
     */
    private val subcategoriesData =
        savedStateHandle.getLiveData<List<List<CategoryFilterModel>>?>("subcategories")

    private val creditorsData =
        savedStateHandle.getLiveData<List<CreditorFilterModel>?>("creditors")

    /**
     * Stays null until init loads it; saveFilter throws if it is still null.
     */
    var savedFilter: SavedFilterData? = null
    init {
        // Fails with a NullPointerException when the app component is missing
        HBApp.appComponent!!
        loadSavedFilters()
    }
    fun getSubcategoriesData(): MutableLiveData<List<List<CategoryFilterModel>>?> {
        return subcategoriesData
    }
    fun fetchAccounts(): MutableLiveData<List<AccountFilterModel>?> {
        // The check reads the current value, so a second call made before the posted result lands
        // starts another load.
        if (accountsData.value.isNullOrEmpty()) {
            viewModelScope.launch(Dispatchers.IO) {
                val loadedData = operationFilterWorkGroup.loadAccounts()
                accountsData.postValue(loadedData)
            }
        }
        return accountsData
    }
    fun fetchCategories(): MutableLiveData<List<CategoryFilterModel>?> {
        if (categoriesData.value.isNullOrEmpty()) {
            viewModelScope.launch(Dispatchers.IO) {
                // filterId picks the category type, and every converted model starts unchecked.
                val loadedData = categoryHelper.getCategoriesByType(filterId).map { it.toFilterModel() }
                categoriesData.postValue(loadedData)
                // Each category's subcategories follow, one group per category in the same order.
                subcategoriesData.postValue(loadedData.map { category -> getCategoriesForParent(category.id).map { it.toFilterModel() } })
            }
        }
        return categoriesData
    }
    fun fetchCreditors(): MutableLiveData<List<CreditorFilterModel>?> {
        if (creditorsData.value.isNullOrEmpty()) {
            viewModelScope.launch(Dispatchers.IO) {
                val loadedData = operationFilterWorkGroup.loadCreditors(filterId)
                creditorsData.postValue(loadedData)
            }
        }
        return creditorsData
    }
    /**
     * Converts the Int id to Long and always sets isChecked to false.
     */
    private fun CategoryModel.toFilterModel() = CategoryFilterModel(id.toLong(), category, false, parent, categoryType)
    suspend fun saveFilter() {
        operationFilterWorkGroup.saveSavedFilter(savedFilter!!, savedFilterKey)
    }
    private fun loadSavedFilters() {
        savedFilter = operationFilterWorkGroup.loadSavedFilter(savedFilterKey)
    }
    fun getCategoriesForParent(parentId: Long): ArrayList<CategoryModel> {
        return operationFilterWorkGroup.getCategoriesByParent(parentId.toInt())
    }
    /**
     * Example: parentId 5 returns every model in any group whose parent is 5. It returns an empty
     * list if the subcategories have not been loaded.
     */
    fun getSubcategoriesByParent(parentId: Long): List<CategoryFilterModel> {

        return subcategoriesData.value?.let { list ->
            list.flatten()
                .filter { model -> model.parent == parentId.toInt() }
        } ?: emptyList()

    }
    /**
     * These setters use setValue, so they must run on the main thread, and they also write to the
     * saved state.
     */
    fun setAccounts(list: List<AccountFilterModel>) {
        accountsData.value = list
    }
    fun setCategories(list: List<CategoryFilterModel>) {
        categoriesData.value = list
    }
    fun setCreditors(list: List<CreditorFilterModel>) {
        creditorsData.value = list
    }
    fun setSubcategories(list: List<List<CategoryFilterModel>>) {
        subcategoriesData.value = list
    }
}
