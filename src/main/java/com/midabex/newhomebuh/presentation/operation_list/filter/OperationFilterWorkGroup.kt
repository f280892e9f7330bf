/*
 * Puts the data calls of the operation filter ViewModel behind one class: accounts and creditors
 * from OperationFilterRepository, subcategories from DatabaseRepository, and saved filters by key
 * from SharedPreferencesRepository.
 */
package com.midabex.newhomebuh.presentation.operation_list.filter

import com.midabex.newhomebuh.domain.models.CategoryModel
import com.midabex.newhomebuh.domain.models.operation_list.filter.AccountFilterModel
import com.midabex.newhomebuh.domain.models.operation_list.filter.SavedFilterData
import com.midabex.newhomebuh.domain.models.operation_list.filter.credit.CreditorFilterModel
import com.midabex.newhomebuh.domain.repositories.OperationFilterRepository
import com.midabex.newhomebuh.domain.repositories.SharedPreferencesRepository

import javax.inject.Inject

import app.backup.DatabaseRepository

class OperationFilterWorkGroup @Inject constructor(
    private val databaseRepository: DatabaseRepository,
    private val operationFilterRepository: OperationFilterRepository,
    private val sharedPreferencesRepository: SharedPreferencesRepository
) {

    suspend fun getAccounts(): List<AccountFilterModel> {
        return operationFilterRepository.getOperationFilters()
    }

    /**
     * Passes categoryType straight through to the repository.
     */
    suspend fun getCreditors(categoryType: Int): List<CreditorFilterModel> {
        return operationFilterRepository.getOperationFilter(categoryType)
    }

    /**
     * Not suspending, so it runs on the caller's thread; the ViewModel calls it from init.
     */
    fun getSavedFilterData(key: String): SavedFilterData {
        return sharedPreferencesRepository.getSavedFilter(key)
    }

    /**
     * Also not suspending; the ViewModel calls it inside an IO coroutine, once per category.
     */
    fun getSubcategories(categoryId: Int): ArrayList<CategoryModel> {
        return databaseRepository.getSubcategories(categoryId)
    }


    suspend fun saveFilterData(data: SavedFilterData, key: String) {
        sharedPreferencesRepository.saveFilter(data, key)
    }
}
