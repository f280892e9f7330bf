/*
 * Saves the view model's current transfer info under its current Uri and maps the work group's
 * result onto the view model. Each failure result posts a matching error state to liveState and
 * reports false through the BooleanRef. A successful save reports true and may replace the stored
 * Uri. Both transferInfo and uri are read with !!, so they must be set first, for example by
 * loadTransferUri.
 */
package com.midabex.newhomebuh.presentation.account.transfer

import kotlin.jvm.internal.Ref
import app.budget.state.AccountNotSelectedErrorState
import app.budget.state.CurrencyErrorState
import app.budget.state.IncorrectSumErrorState
import app.budget.state.SameAccountErrorState
import com.midabex.newhomebuh.presentation.account.transfer.TransferEditorWorkGroup.TransferEditorResult

internal suspend fun submitTransfer(
    viewModel: TransferEditorViewModel,
    transferType: Int,
    success: Ref.BooleanRef
) {
    val result = viewModel.workGroup.saveTransferInfo(
        viewModel.transferInfo.value!!,
        viewModel.uri.value!!,
        transferType
    )
    var ok = true
    when (result) {
        TransferEditorResult.SumIsNotValid -> {
            // Сумма какая-то непонятная
            viewModel.liveState.value = IncorrectSumErrorState.instance
            ok = false
        }
        TransferEditorResult.AccountsIsSame -> {
            // Одинаковые счета
            viewModel.liveState.value = SameAccountErrorState.instance
            ok = false
        }
        TransferEditorResult.SomeAccountIsNull -> {
            // Не выбраны счета
            viewModel.liveState.value = AccountNotSelectedErrorState.instance
            ok = false
        }
        TransferEditorResult.CurrencyIsNull -> {
            // Валюты не совпадают
            viewModel.liveState.value = CurrencyErrorState.instance
            ok = false
        }
        is TransferEditorResult.SuccessfulSaveTransferInfo -> {
            // A null uri in the success result keeps the Uri that was already stored.
            if (result.uri != null) viewModel.uri.value = result.uri
        }
    }
    // The flag is written once, after the when, so the caller reads the outcome from the ref after
    // this suspend call returns.
    success.element = ok
}
