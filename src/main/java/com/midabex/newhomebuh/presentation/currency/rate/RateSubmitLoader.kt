package com.midabex.newhomebuh.presentation.currency.rate

import cyvino.InvalidRate
import cyvino.RateFailed
import cyvino.RateSaved
import app.budget.state.IncorrectCurrencyRateState
import app.budget.state.ImageUriState
import app.budget.state.RateDto

private class RateSubmitLoader(
    private val viewModel: CyviNoViewModel,
    private val request: RateDto
) {

    suspend fun submit() {
        viewModel.cyviNoWorkGroup.saveRate(request).run {
            // Only a saved rate or an invalid-rate failure changes the state; any other result
            // leaves it unchanged.
            if (this is RateSaved) {
                viewModel.updateState(ImageUriState(uri))
            } else if (this is RateFailed && reason is InvalidRate) {
                viewModel.updateState(IncorrectCurrencyRateState)
            }
        }
    }

}
