/*
 * Posts credits matching the given CreditKind filter to typePeriodList.
 */
package com.midabex.newhomebuh.presentation.credit

import com.midabex.newhomebuh.domain.models.settings_android.CreditKind

/**
 * Each instance keeps one filter, so another filter needs a new instance.
 */
internal class LoadCreditSuspend(
    private val viewModel: CreditEditorViewModel,
    private val request: CreditKind,
) {

    suspend operator fun invoke() {
        viewModel.typePeriodList.postValue(
            viewModel.creditWorkGroup.creditorsRepository.getCreditsByFilter(request),
        )
    }
}
