/*
 * Fetches credit items from the view model's creditors repository and posts them to
 * creditStatusList.
 */
package com.midabex.newhomebuh.presentation.credit

internal class LoadAllCreditsSuspend(
    private val viewModel: CreditEditorViewModel,
) {

    suspend operator fun invoke() {
        viewModel.creditStatusList.postValue(
            viewModel.creditWorkGroup.creditorsRepository.getCreditItems(),
        )
    }
}
