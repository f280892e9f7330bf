/*
 * Serves expense and income records. It loads initial data for a record Uri, which may be null.
 * Saving suspends, uses one method for both kinds through an isIncome flag, and takes an optional
 * JournalSMS.
 */
package com.midabex.newhomebuh.domain.repositories

import android.net.Uri
import com.midabex.newhomebuh.domain.models.expenses.DomainExpensesModel
import com.midabex.newhomebuh.domain.models.expenses.DomainExpensesResult
import com.midabex.newhomebuh.domain.models.expenses.ExpenseInitialData
import com.midabex.newhomebuh.domain.models.sms.JournalSMS

interface ExpensesOrIncomesRepository {

    fun getExpenseInitialData(recordUri: Uri): ExpenseInitialData?

    suspend fun saveExpenseOrIncome(
        isIncome: Boolean,
        recordId: Int,
        smsData: JournalSMS?,
        expenseModel: DomainExpensesModel
    ): DomainExpensesResult
}
