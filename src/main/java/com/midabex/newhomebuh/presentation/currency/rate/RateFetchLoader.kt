/*
 * Posts the work group's rate lookup to rateInfo. setRateForDate passes the date as the Long and
 * the currency id as the String.
 */
package com.midabex.newhomebuh.presentation.currency.rate

internal class RateFetchLoader(
    private val viewModel: CyviNoViewModel,
    private val currencyId: Long,
    private val currencyName: String
) {

    suspend fun load() {
        viewModel.rateInfo.postValue(viewModel.cyviNoWorkGroup.getRateByDateAndCurrencyId(currencyId, currencyName))
    }

}
