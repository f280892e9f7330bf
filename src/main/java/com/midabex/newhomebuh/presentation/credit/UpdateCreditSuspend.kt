package com.midabex.newhomebuh.presentation.credit

internal class UpdateCreditSuspend(
    private val viewModel: CreditEditorViewModel,
    private val accountId: Long,
    private val memo: String,
) {

    suspend operator fun invoke() {
        // Stores the rate fetched for this accountId and memo in typePercentList.
        viewModel.typePercentList.setValue(
            viewModel.creditWorkGroup.fetchRate(accountId, memo),
        )
    }
}
