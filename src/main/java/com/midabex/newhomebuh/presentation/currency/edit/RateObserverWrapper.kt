/*
 * Saves the rate only when both values are non-null, then posts FinishState in every case.
 */
package com.midabex.newhomebuh.presentation.currency.edit

import app.budget.state.FinishState

internal suspend fun CurrencyEditorViewModel.observeRate(firstValue: Long?, secondValue: Long?)
{
    if ((firstValue != null) && (secondValue != null)) { workGroup.updateRate(firstValue, secondValue) }
    updateState(FinishState.instance)
}
