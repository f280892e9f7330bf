package com.midabex.newhomebuh.presentation.credit

import app.budget.state.ActionEvent
import app.budget.state.FinishAction
import app.budget.state.ItemRecord
import app.budget.state.ShowAccountNotSelectedError
import app.budget.state.ShowCurrencyNotSelectedError
import app.budget.state.ShowIncorrectCurrencyRateAlert
import app.budget.state.ShowIncorrectPeriodError
import app.budget.state.ShowIncorrectSumAlert
import app.budget.state.ShowNameCreditorNotSelectedError
import app.credit.editor.AuthErrorStatus
import app.credit.editor.ConflictStatus
import app.credit.editor.ContentUriResult
import app.credit.editor.NetworkErrorStatus
import app.credit.editor.NoDataResult
import app.credit.editor.PendingStatus
import app.credit.editor.StatusResult
import app.credit.editor.SuccessStatus
import app.credit.editor.TimeoutStatus

internal class SubmitCreditSuspend(
    private val viewModel: CreditEditorViewModel,
    private val position: Int,
    private val item: ItemRecord,
) {

    suspend operator fun invoke() {
        // Expense mode uses addCreditWithResult and every other mode uses addCreditQuietly. Both
        // take the same position and item, and both outcomes are handled by the same branches
        // below.
        val outcome = if (viewModel.isExpenseMode()) {
            viewModel.creditWorkGroup.addCreditWithResult(position, item)
        } else {
            viewModel.creditWorkGroup.addCreditQuietly(position, item)
        }

        // Each status posts one fixed state to liveState. NoDataResult posts FinishAction, and
        // ContentUriResult passes its uri on inside an ActionEvent.
        when (outcome) {
            is StatusResult -> when (outcome.status) {
                is SuccessStatus -> viewModel.liveState.setValue(ShowAccountNotSelectedError)
                is PendingStatus -> viewModel.liveState.setValue(ShowNameCreditorNotSelectedError)
                is ConflictStatus -> viewModel.liveState.setValue(ShowIncorrectSumAlert)
                is NetworkErrorStatus -> viewModel.liveState.setValue(ShowCurrencyNotSelectedError)
                is TimeoutStatus -> viewModel.liveState.setValue(ShowIncorrectCurrencyRateAlert)
                is AuthErrorStatus -> viewModel.liveState.setValue(ShowIncorrectPeriodError)
            }
            is NoDataResult -> viewModel.liveState.setValue(FinishAction)
            is ContentUriResult -> viewModel.liveState.setValue(
                ActionEvent(outcome.uri),
            )
        }
    }
}
