/*
 * Loads credits filtered by the view model's current expense mode and posts them to creditorList.
 */
package com.midabex.newhomebuh.presentation.credit

internal class LoadCreditFlagSuspend(
    private val viewModel: CreditEditorViewModel,
) {

    suspend operator fun invoke() {
        viewModel.creditorList.postValue(
            viewModel.creditWorkGroup.creditorsRepository.loadCredits(viewModel.isExpenseMode()),
        )
    }
}
