package com.midabex.newhomebuh.presentation.credit

internal class LoadCreditSuspend(
    private val viewModel: CreditEditorViewModel,
    private val request: CreditKind,
) {

    suspend operator fun invoke() {
        // Replaces typePeriodList with the repository result filtered by request.
        viewModel.typePeriodList.postValue(
            viewModel.creditWorkGroup.creditorsRepository.getCreditsByFilter(request),
        )
    }
}
