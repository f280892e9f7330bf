/*
 * Checks the filter state held by the view model against the current accounts, categories,
 * subcategories and creditors from the interactor. Entries whose stored name differs are added,
 * with the current name, to the matching caller-supplied list. An entry that no longer exists sets
 * the shared flag instead. Callers read the lists and the flag only after this suspend call
 * returns.
 */
package com.midabex.newhomebuh.presentation.operation_list

import com.midabex.newhomebuh.domain.models.operation_list.filter.SavedAccount
import com.midabex.newhomebuh.domain.models.operation_list.filter.credit.SavedCreditor
import com.midabex.newhomebuh.domain.models.operation_list.filter.expenses.SavedCategory
import kotlin.jvm.internal.Ref

internal suspend fun applySavedFilter(viewModel: OperationListViewModel, accountList: ArrayList<SavedAccount>, changed: Ref.BooleanRef, categoryList: ArrayList<SavedCategory>, subcategoryList: ArrayList<SavedCategory>, creditorList: ArrayList<SavedCreditor>) {
    // With no filter state the lists and the flag are left untouched.
    val filterData = viewModel.filterState.value ?: return
    val addAll = viewModel.interactor.loadAccountFilters()
    filterData.accounts.forEach { item ->
        val findID = addAll.find { it.id == item.id }
        // A missing id adds nothing to the list; it only marks the filter as changed.
        if (findID != null) {
            if (item.name != findID.name) accountList.add(SavedAccount(findID.id, findID.name))
        } else changed.element = true
    }
    filterData.categories.forEach { item ->
        val categoryName = viewModel.interactor.getCategoryName(item.id)
        if (categoryName != null) {
            if (categoryName != item.name) categoryList.add(SavedCategory(item.id, categoryName))
        } else changed.element = true
    }
    // Subcategory names are looked up with the same category lookup as top-level categories.
    filterData.subcategories.forEach { item ->
        val categoryName = viewModel.interactor.getCategoryName(item.id)
        if (categoryName != null) {
            if (categoryName != item.name) subcategoryList.add(SavedCategory(item.id, categoryName))
        } else changed.element = true
    }
    val currentAccountId = viewModel.currentAccountId()
    // Creditors are looked up only for the current account, so a saved creditor from another
    // account counts as missing.
    val loadCreditorFilters =
        viewModel.interactor.loadCreditorFilters(currentAccountId)
    filterData.creditors.forEach { item ->
        val findCreditor = loadCreditorFilters.find { it.id == item.id }
        if (findCreditor != null) {
            if (item.name != findCreditor.name) creditorList.add(SavedCreditor(item.id, findCreditor.name))
        } else changed.element = true
    }
}
