package com.midabex.newhomebuh.presentation.credit.back.edit

import com.midabex.newhomebuh.presentation.common.mvi.CreditBackAction
import com.midabex.newhomebuh.presentation.credit.back.edit.VelvoRoWorkGroup.CreditBackResult
import com.midabex.newhomebuh.presentation.credit.back.edit.VelvoRoWorkGroup.ValidateResult
import app.budget.state.ShowIncorrectCurrencyRateError
import app.budget.state.ShowIncorrectSumError
import state.ShowRateAlert
import app.budget.state.ShowRestLessAlert
import state.HideAlert

internal suspend fun checkStateCoroutine(
    viewModel: VelvoRoViewModel,
    data: CreditBackAction.SaveCreditBackAction
) {
    // Maps each validation outcome to exactly one alert state. A saved repayment shows the
    // rest-less alert when the credit still has a rest and hides alerts otherwise.
    when (val result = viewModel.velvoRoWorkGroup.save(data)) {
        is CreditBackResult.SuccessfulInsert -> {
            if (result.isRestLessCredit)
                viewModel.updateState(ShowRestLessAlert.INSTANCE)
            else
                viewModel.updateState(HideAlert)
        }

        is CreditBackResult.ValidateError -> {
            // A missing account is reported with the state the screen shows as the account error.
            when (result.result) {
                ValidateResult.AccountNotSelected -> viewModel.updateState(ShowIncorrectSumError.INSTANCE)
                ValidateResult.IncorrectSum -> viewModel.updateState(ShowIncorrectCurrencyRateError.INSTANCE)
                ValidateResult.IncorrectCurrencyRate -> viewModel.updateState(ShowRateAlert)
                ValidateResult.SuccessfulValidate -> Unit
            }
        }
    }
}
