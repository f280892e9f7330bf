/*
 * Fetches all credits from the creditors repository and posts the result to typeRateList.
 */
package com.midabex.newhomebuh.presentation.credit

internal class LoadCreditListSuspend(
    private val viewModel: CreditEditorViewModel,
) {

    suspend operator fun invoke() {
        viewModel.typeRateList.postValue(
            viewModel.creditWorkGroup.creditorsRepository.getCredits(),
        )
    }
}
