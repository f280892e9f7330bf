package com.midabex.newhomebuh.presentation.credit

internal class UpdateCreditSuspend(
    private val viewModel: CreditEditorViewModel,
    private val accountId: Long,
    private val memo: String,
) {

    suspend operator fun invoke() {
        // Stores the rate fetched for this date (accountId) and currency (memo) in rateLiveData.
        viewModel.rateLiveData.postValue(
            viewModel.creditWorkGroup.getRateByDateAndCurrencyId(accountId, memo),
        )
    }
}
