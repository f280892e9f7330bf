/*
 * Queries a budget list at a Uri and returns the rows as models; the column names, query string
 * and sort order are passed as plain strings.
 */
package com.midabex.newhomebuh.domain.repositories

import android.net.Uri
import com.midabex.newhomebuh.domain.models.budget.list.BudgetListModel

interface BudgetListRepository {

    fun queryBudgetList(
        budgetUri: Uri,
        columnNames: String,
        queryString: String,
        sortby: String
    ): List<BudgetListModel>
}
