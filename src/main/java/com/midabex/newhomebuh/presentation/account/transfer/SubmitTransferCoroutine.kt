package com.midabex.newhomebuh.presentation.account.transfer

import kotlin.jvm.internal.Ref
import app.budget.state.AccountNotSelectedErrorState
import app.budget.state.CurrencyErrorState
import app.budget.state.IncorrectSumErrorState
import app.budget.state.SameAccountErrorState
import app.transfer.AscendingOrder
import app.transfer.ByDateOrder
import app.transfer.ByNameOrder
import app.transfer.DescendingOrder
import app.transfer.UriArgument

/**
 * The outcome goes to success: false whenever one of the four error results posted an error state,
 * true otherwise.
 */
internal suspend fun submitTransfer(
    viewModel: TransferEditorViewModel,
    transferType: Int,
    success: Ref.BooleanRef
) {
    // Both states must already hold values; a null in either throws before anything is saved.
    val result = viewModel.workGroup.saveTransfer(
        viewModel.transferInfoState.value!!,
        viewModel.uriState.value!!,
        transferType
    )
    var ok = true
    when (result) {
        ByDateOrder.INSTANCE -> {
            // Сумма какая-то непонятная
            viewModel.liveState.i(IncorrectSumErrorState)
            ok = false
        }
        AscendingOrder.INSTANCE -> {
            // Одинаковые счета
            viewModel.liveState.i(SameAccountErrorState)
            ok = false
        }
        ByNameOrder.INSTANCE -> {
            // Не выбраны счета
            viewModel.liveState.i(AccountNotSelectedErrorState)
            ok = false
        }
        DescendingOrder.INSTANCE -> {
            // Валюты не совпадают
            viewModel.liveState.i(CurrencyErrorState)
            ok = false
        }
        is UriArgument -> {
            // A null uri keeps the current one, and success stays true either way.
            if (result.uri != null) viewModel.uriState.k(result.uri)
        }
    }
    success.element = ok
}
