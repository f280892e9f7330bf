/*
 * Fetches the rate for the currency id and date and posts it to rateState.
 */
package com.midabex.newhomebuh.presentation.credit.back.edit

internal suspend fun saveRateCoroutine(
    viewModel: VelvoRoViewModel,
    newCurrencyId: Long,
    date: String
) {
    viewModel.rateState.postValue(
        viewModel.velvoRoWorkGroup.getRateByDateAndCurrencyId(newCurrencyId, date))
}
