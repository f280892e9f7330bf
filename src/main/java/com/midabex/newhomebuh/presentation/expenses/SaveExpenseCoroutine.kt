package com.midabex.newhomebuh.presentation.expenses

import app.budget.state.PaymentRecord
import kotlinx.coroutines.coroutineScope

suspend fun SaveExpenseCoroutine(viewModel: ExpensesViewModel, position: Int,
                                 item: PaymentRecord){
    // Any exception from the save propagates to the caller through this scope.
    coroutineScope {
        SmsResultCoroutine(viewModel, position, item)
    }
}
