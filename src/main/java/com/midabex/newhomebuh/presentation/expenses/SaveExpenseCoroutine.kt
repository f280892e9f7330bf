/*
 * Wraps the save in coroutineScope, so it returns only after the save and any children it launches
 * finish, and their failures reach the caller.
 */
package com.midabex.newhomebuh.presentation.expenses

import com.midabex.newhomebuh.presentation.common.mvi.ExpenseAction
import kotlinx.coroutines.coroutineScope

suspend fun SaveExpenseCoroutine(viewModel: ExpensesViewModel, position: Int,
                                 item: ExpenseAction.SaveExpenseAction){
    coroutineScope {
        SmsResultCoroutine(viewModel, position, item)
    }
}
