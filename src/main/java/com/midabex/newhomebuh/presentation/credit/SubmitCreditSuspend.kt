package com.midabex.newhomebuh.presentation.credit

import app.budget.state.ActionEvent
import app.budget.state.FinishAction
import app.budget.state.ShowAccountNotSelectedError
import app.budget.state.ShowCurrencyNotSelectedError
import app.budget.state.ShowIncorrectCurrencyRateAlert
import app.budget.state.ShowIncorrectPeriodError
import app.budget.state.ShowIncorrectSumAlert
import app.budget.state.ShowNameCreditorNotSelectedError
import com.midabex.newhomebuh.presentation.common.mvi.CreditAction
import com.midabex.newhomebuh.presentation.credit.CreditWorkGroup.CreditResult
import com.midabex.newhomebuh.presentation.credit.CreditWorkGroup.ValidateResult

internal class SubmitCreditSuspend(
    private val viewModel: CreditEditorViewModel,
    private val position: Int,
    private val item: CreditAction.SaveCreditAction,
) {

    suspend operator fun invoke() {
        // Expense mode (a credit) uses saveCredit and every other mode uses saveDebtor. Both
        // take the same position and item, and both outcomes are handled by the same branches
        // below.
        val outcome = if (viewModel.isExpenseMode()) {
            viewModel.creditWorkGroup.saveCredit(position, item)
        } else {
            viewModel.creditWorkGroup.saveDebtor(position, item)
        }

        // Each failed check posts one fixed state to liveState. A plain insert posts FinishAction,
        // and an insert with a result passes its uri on inside an ActionEvent.
        when (outcome) {
            is CreditResult.ValidateError -> when (outcome.result) {
                ValidateResult.AccountNotSelected -> viewModel.liveState.postValue(ShowAccountNotSelectedError.INSTANCE)
                ValidateResult.NameCreditorsNotSelected -> viewModel.liveState.postValue(ShowNameCreditorNotSelectedError.INSTANCE)
                ValidateResult.IncorrectSum -> viewModel.liveState.postValue(ShowIncorrectSumAlert.INSTANCE)
                ValidateResult.CurrencyNotSelected -> viewModel.liveState.postValue(ShowCurrencyNotSelectedError.INSTANCE)
                ValidateResult.IncorrectCurrencyRate -> viewModel.liveState.postValue(ShowIncorrectCurrencyRateAlert.INSTANCE)
                ValidateResult.IncorrectPeriod -> viewModel.liveState.postValue(ShowIncorrectPeriodError.INSTANCE)
                ValidateResult.SuccessfulValidate -> Unit
            }
            CreditResult.SuccessfulInsert -> viewModel.liveState.postValue(FinishAction.INSTANCE)
            is CreditResult.SuccessfulInsertWithResult -> viewModel.liveState.postValue(
                ActionEvent(outcome.uri),
            )
        }
    }
}
