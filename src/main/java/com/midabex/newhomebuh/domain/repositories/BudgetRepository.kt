/*
 * Reads a budget by Uri as a nullable model, saves one to an output Uri, and checks for a budget
 * by year, month, category and currency.
 */
package com.midabex.newhomebuh.domain.repositories

import android.net.Uri
import com.midabex.newhomebuh.domain.models.budget.BudgetModel

interface BudgetRepository {

    fun getBudget(budgetUri: Uri): BudgetModel?

    fun saveBudget(outUri: Uri, budgetModel: BudgetModel)
    /**
     * Year and month are passed as strings, and categoryId is the only nullable filter.
     */
    fun checkBudget(
        budgetUri: Uri,
        year: String,
        month: String,
        categoryId: String?,
        currencyId: String
    ): Boolean
}
