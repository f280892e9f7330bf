/*
 * Backs an operation filter screen by keeping account, category, subcategory and creditor lists in
 * SavedStateHandle-backed LiveData and holding the saved filter for one key. Reading accounts,
 * categories or creditors while empty starts a load on Dispatchers.IO through
 * OperationFilterWorkGroup or CategoryHelper, and loading categories also loads their
 * subcategories. The screen edits lists through the update methods and the filter through
 * setSavedFilterData. saveFilterData then writes the filter back under the same key. The nested
 * factory supplies the category type, key and SavedStateHandle.
 */
package com.midabex.newhomebuh.presentation.operation_list.filter

import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedStateRegistryOwner

import com.midabex.melvevel.HBApp
import com.midabex.newhomebuh.domain.models.CategoryModel
import com.midabex.newhomebuh.domain.models.operation_list.filter.AccountFilterModel
import com.midabex.newhomebuh.domain.models.operation_list.filter.SavedFilterData
import com.midabex.newhomebuh.domain.models.operation_list.filter.credit.CreditorFilterModel
import com.midabex.newhomebuh.domain.models.operation_list.filter.expenses.CategoryFilterModel
import com.midabex.newhomebuh.presentation.common.BaseViewModel
import com.midabex.newhomebuh.presentation.common.CategoryHelper
import com.midabex.newhomebuh.presentation.common.mvi.OperationFilterState

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class OperationFilterViewModel @Inject constructor(
    private val categoryType: Int,
    private val savedFilterKey: String,
    savedStateHandle: SavedStateHandle,
    private val categoryHelper: CategoryHelper,
    private val operationFilterWorkGroup: OperationFilterWorkGroup
) : BaseViewModel<OperationFilterState>() {
    /**
     * Kept in memory only, not in SavedStateHandle, so a new instance rereads it in init and edits
     * made with setSavedFilterData persist only after saveFilterData.
     */
    private var savedFilterData: SavedFilterData? = null
    private val _accounts = savedStateHandle.getLiveData<List<AccountFilterModel>>("accounts")
    val accounts: LiveData<List<AccountFilterModel>>
        get() {
            val value = _accounts.value
            if (value.isNullOrEmpty()) {
                initAccounts()
            }
            return _accounts
        }
    private val _categories = savedStateHandle.getLiveData<List<CategoryFilterModel>>("categories")
    val categories: LiveData<List<CategoryFilterModel>>
        get() {
            val value = _categories.value
            if (value.isNullOrEmpty()) {
                initCategoriesAndSubcategories()
            }
            return _categories
        }
    /**
     * Aligned with categories by index: categories with ids 3 and 7 give [subcategories of 3,
     * subcategories of 7].
     */
    private val _subcategories =
        savedStateHandle.getLiveData<List<List<CategoryFilterModel>>>("subcategories")
    val subcategories: LiveData<List<List<CategoryFilterModel>>>
        get() = _subcategories
    private val _creditors = savedStateHandle.getLiveData<List<CreditorFilterModel>>("creditors")
    val creditors: LiveData<List<CreditorFilterModel>>
        get() {
            val value = _creditors.value
            if (value.isNullOrEmpty()) {
                initCreditors()
            }
            return _creditors
        }





    init {
        // Member injection runs before initSavedFilterData, and the saved filter is read
        // synchronously on the thread that builds the ViewModel.
        HBApp.appComponent.inject(this)
        initSavedFilterData()
    }



    private fun getSubcategoriesFromDB(categoryId: Long): ArrayList<CategoryModel> {
        // The Long id is narrowed with toInt because the work group takes an Int.
        return operationFilterWorkGroup.getSubcategories(categoryId.toInt())
    }


    private fun initAccounts() {
        // postValue is needed because this coroutine runs off the main thread.
        viewModelScope.launch(Dispatchers.IO) {
            val list = operationFilterWorkGroup.getAccounts()
            _accounts.postValue(list)
        }
    }

    private fun initCategoriesAndSubcategories() {
        viewModelScope.launch(Dispatchers.IO) {
            val list = categoryHelper.getCategoryList(categoryType).map {
                CategoryFilterModel(
                    id = it.id.toLong(),
                    name = it.category,
                    parent = it.parent,
                    categoryType = it.categoryType
                )
            }
            _categories.postValue(list)
            // Ids keep category order, which keeps subcategories aligned with categories by index.
            val categoryIds = list.map { it.id }
            // Runs as a second coroutine, so categories can be posted before subcategories arrive.
            initSubcategories(categoryIds)
        }
    }

    private fun initCreditors() {
        viewModelScope.launch(Dispatchers.IO) {
            val list = operationFilterWorkGroup.getCreditors(categoryType)
            _creditors.postValue(list)
        }
    }

    private fun initSavedFilterData() {
        savedFilterData = operationFilterWorkGroup.getSavedFilterData(savedFilterKey)
    }

    private fun initSubcategories(categoryIds: List<Long>) {
        viewModelScope.launch(Dispatchers.IO) {
            val newSubcategories = mutableListOf<List<CategoryFilterModel>>()
            // One query per category, run in turn; a category without subcategories still adds an
            // empty list so indexes stay aligned.
            categoryIds.forEach { id ->
                val subcategories = getSubcategoriesFromDB(id).map {
                    CategoryFilterModel(
                        id = it.id.toLong(),
                        name = it.category,
                        parent = it.parent,
                        categoryType = it.categoryType
                    )
                }
                newSubcategories.add(subcategories)
            }
            _subcategories.postValue(newSubcategories)
        }
    }

    fun getSavedFilterData(): SavedFilterData? {
        return savedFilterData
    }

    fun getSavedFilterKey(): String {
        return savedFilterKey
    }



    fun saveFilterData() {
        // Reads savedFilterData when the coroutine runs; if it is null nothing is written and the
        // stored filter stays as it was.
        viewModelScope.launch(Dispatchers.IO) {
            val sfd = getSavedFilterData()
            if (sfd != null) {
                operationFilterWorkGroup.saveFilterData(sfd, getSavedFilterKey())
            }
        }
    }

    fun setSavedFilterData(savedFilterData: SavedFilterData?) {
        this.savedFilterData = savedFilterData
    }

    fun setViewState(state: OperationFilterState) {
        // Uses setValue, so callers must be on the main thread; the same holds for the update
        // methods below.
        this.viewState.value = state
    }

    fun updateAccounts(accounts: List<AccountFilterModel>) {
        _accounts.value = accounts
    }

    fun updateCategories(categories: List<CategoryFilterModel>) {
        _categories.value = categories
    }

    fun updateCreditors(creditors: List<CreditorFilterModel>) {
        _creditors.value = creditors
    }

    fun updateSubcategories(subcategories: List<List<CategoryFilterModel>>) {
        _subcategories.value = subcategories
    }

    fun getSubcategories(parentId: Long): List<CategoryFilterModel> {
        // Searches every group and matches on parent, so parentId 3 returns each subcategory whose
        // parent is 3; gives an empty list before subcategories have loaded.
        return _subcategories.value?.flatten()?.filter { (it.parent == parentId.toInt()) } ?: listOf()
    }





    /**
     * Built with Dagger assisted injection: the screen passes category type, key and owner, Dagger
     * supplies the helpers, and AbstractSavedStateViewModelFactory provides the owner's
     * SavedStateHandle with no default arguments.
     */
    class OperationFilterViewModelFactory @AssistedInject constructor(
        @Assisted("categoryType") private val categoryType: Int,
        @Assisted("savedFilterKey") private val savedFilterKey: String,
        @Assisted owner: SavedStateRegistryOwner,
        private val categoryHelper: CategoryHelper,
        private val operationFilterWorkGroup: OperationFilterWorkGroup
    ) : AbstractSavedStateViewModelFactory(owner, null) {

        @AssistedFactory
        interface Factory {
            fun create(
                @Assisted("categoryType") categoryType: Int,
                @Assisted("savedFilterKey") savedFilterKey: String,
                @Assisted owner: SavedStateRegistryOwner
            ): OperationFilterViewModelFactory
        }

        override fun <T : ViewModel> create(
            key: String,
            modelClass: Class<T>,
            handle: SavedStateHandle
        ): T {
            // Throws IllegalArgumentException for any other ViewModel class, so the unchecked cast
            // below holds.
            require(modelClass == OperationFilterViewModel::class.java)
            @Suppress("UNCHECKED_CAST")
            return OperationFilterViewModel(
                categoryType,
                savedFilterKey,
                handle,
                categoryHelper,
                operationFilterWorkGroup
            ) as T
        }

    }
}
