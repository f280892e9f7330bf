/*
 * Fetches initial data for the invoice URI from the repository and posts it to planLiveData.
 */
package com.midabex.newhomebuh.presentation.expenses

import android.net.Uri

suspend fun InitialDataLoadCoroutine(viewModel: ExpensesViewModel, invoice: Uri) {
    viewModel.planLiveData.postValue(
        viewModel.expenseDataUseCase.repository.getExpenseInitialData(invoice))
}
