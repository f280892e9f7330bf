/*
 * Looks up the rate for the given time and correlate key, and sets expensesLiveData only when a
 * rate is found.
 */
package com.midabex.newhomebuh.presentation.expenses

suspend fun RateLoadCoroutine(viewModel: ExpensesViewModel, millis: Long, correlate: String) {
    viewModel.rateRepository.getRateByDate(millis, correlate)?.let {
        viewModel.expensesLiveData.value = it.rate }
}
