/*
 * Outcomes of the transfer editor: Finish, or one of four validation errors, all data objects that
 * carry no data.
 */
package com.midabex.newhomebuh.presentation.common.mvi

sealed class TransferEditorState: ViewState {
    data object Finish: TransferEditorState()
    data object ShowCurrencyError: TransferEditorState()
    data object ShowIncorrectSumError: TransferEditorState()
    data object ShowSameAccountError: TransferEditorState()
    data object ShowAccountNotSelectedError: TransferEditorState()
}
