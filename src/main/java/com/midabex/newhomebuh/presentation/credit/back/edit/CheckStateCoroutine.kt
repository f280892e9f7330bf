package com.midabex.newhomebuh.presentation.credit.back.edit

import velvoro.ErrorResult
import velvoro.InvalidRate
import velvoro.InvalidValue
import velvoro.MissingField
import velvoro.ValidResult
import app.budget.state.CreditBackData
import app.budget.state.ShowIncorrectCurrencyRateError
import app.budget.state.ShowIncorrectSumError
import state.ShowInvalidValueError
import app.budget.state.ShowRestLessAlert
import state.HideAlert

internal suspend fun checkStateCoroutine(
    viewModel: VelvoRoViewModel,
    data: CreditBackData
) {
    // Maps each validation outcome to exactly one alert state. A valid result shows the rest-less
    // alert when isValid() is true and hides alerts otherwise.
    when (val result = viewModel.velvoRoWorkGroup.validateCreditBack(data)) {
        is ValidResult -> {
            if (result.isValid())
                viewModel.updateState(ShowRestLessAlert)
            else
                viewModel.updateState(HideAlert)
        }

        is ErrorResult -> {
            // A missing field is reported with the incorrect-sum error rather than a separate
            // message.
            when (result.error()) {
                is MissingField -> viewModel.updateState(ShowIncorrectSumError)
                is InvalidRate -> viewModel.updateState(ShowIncorrectCurrencyRateError)
                is InvalidValue -> viewModel.updateState(ShowInvalidValueError)
            }
        }
    }
}
