/*
 * Saves a rate through the work group and maps the result to a screen state. A successful insert
 * emits ImageUriState with the uri that the result carries. A validation error emits the single
 * IncorrectCurrencyRateState instance, and any other result changes nothing.
 */
package com.midabex.newhomebuh.presentation.currency.rate

import com.midabex.newhomebuh.presentation.common.mvi.RateAction
import com.midabex.newhomebuh.presentation.currency.rate.CyviNoWorkGroup.RateResult
import app.budget.state.IncorrectCurrencyRateState
import app.budget.state.ImageUriState

internal class RateSubmitLoader(
    private val viewModel: CyviNoViewModel,
    private val request: RateAction.SaveRateAction
) {

    suspend fun submit() {
        viewModel.cyviNoWorkGroup.save(request).run {
            if (this is RateResult.SuccessfulInsert) {
                viewModel.updateState(ImageUriState(uri))
            } else if (this is RateResult.ValidateError) {
                viewModel.updateState(IncorrectCurrencyRateState.INSTANCE)
            }
        }
    }

}
