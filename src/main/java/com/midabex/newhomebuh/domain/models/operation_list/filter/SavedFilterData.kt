/*
 * Stores saved filter selections in five mutable lists and reads or edits them. getFilterNames
 * always starts with account names, then adds category or creditor and status names chosen by the
 * operation type's ordinal. The other methods act on all five lists, and the isNullOrEmpty
 * extension treats null as empty.
 */
package com.midabex.newhomebuh.domain.models.operation_list.filter

import com.midabex.newhomebuh.domain.models.operation_list.filter.credit.SavedCreditor
import com.midabex.newhomebuh.domain.models.operation_list.filter.credit.SavedStatus
import com.midabex.newhomebuh.domain.models.operation_list.filter.expenses.SavedCategory
import com.midabex.newhomebuh.presentation.operation_list.enums.OperationType
import java.io.Serializable

data class SavedFilterData(
    val accounts: MutableList<SavedAccount> = mutableListOf(),
    val categories: MutableList<SavedCategory> = mutableListOf(),
    val subcategories: MutableList<SavedCategory> = mutableListOf(),
    val creditors: MutableList<SavedCreditor> = mutableListOf(),
    val statuses: MutableList<SavedStatus> = mutableListOf(),
) : Serializable {
    /**
     * Any ordinal not listed below returns only the account names.
     */
    fun getFilterNames(operationType: OperationType): List<String> {
        val list = mutableListOf<String>()
        list.addAll(accounts.map { it.name })
        // Operation types at ordinals 0-3, 8 and 9 filter by categories; 4 and 5 by creditors and statuses.
        when (operationType.ordinal) {
            0, 1, 2, 3, 8, 9 -> {
                list.addAll(categories.map { it.name })
                list.addAll(subcategories.map { it.name })
            }
            4, 5 -> {
                list.addAll(creditors.map { it.name })
                list.addAll(statuses.map { it.name })

            }
        }

        return list
    }

    /**
     * Checks accounts, categories, subcategories, creditors, then statuses, and removes only the
     * first entry whose name matches. Returning right after remove stops the forEach from
     * continuing over the list it just modified. copy is shallow, so the returned object shares
     * the mutated lists and this instance changes too. With no match, this is returned unchanged.
     */
    fun removeItemByName(name: String): SavedFilterData {
        accounts.forEach {
            if (it.name == name) {
                accounts.remove(it)
                return copy(accounts = accounts)
            }
        }
        categories.forEach {
            if (it.name == name) {
                categories.remove(it)
                return copy(categories = categories)
            }
        }
        subcategories.forEach {
            if (it.name == name) {
                subcategories.remove(it)
                return copy(subcategories = subcategories)
            }
        }
        creditors.forEach {
            if (it.name == name) {
                creditors.remove(it)
                return copy(creditors = creditors)
            }
        }
        statuses.forEach {
            if (it.name == name) {
                statuses.remove(it)
                return copy(statuses = statuses)
            }
        }
        return this
    }

    fun isEmpty(): Boolean {
        // True only when all five lists are empty; and() evaluates every operand, unlike &&.
        return accounts.isEmpty().and(categories.isEmpty()).and(subcategories.isEmpty())
            .and(creditors.isEmpty()).and(statuses.isEmpty())
    }

    /**
     * Empties the lists in place, so any copy sharing them is emptied too.
     */
    fun clear(){
        accounts.clear()
        categories.clear()
        subcategories.clear()
        creditors.clear()
        statuses.clear()
    }

}
/**
 * Example: null gives true, and a non-null instance with one saved status gives false.
 */
fun SavedFilterData?.isNullOrEmpty(): Boolean {
    return this == null || this.isEmpty()
}
