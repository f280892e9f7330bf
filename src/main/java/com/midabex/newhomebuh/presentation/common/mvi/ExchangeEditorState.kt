/*
 * Lists exchange editor outcomes: an object per failed check on account, currency pair or either
 * sum, and FinishWithResult carrying an optional uri.
 */
package com.midabex.newhomebuh.presentation.common.mvi

import android.net.Uri

sealed class ExchangeEditorState : ViewState {

    data object ShowAccountNotSelectedError : ExchangeEditorState()

    data object ShowEnterDifferentCurrenciesError : ExchangeEditorState()

    data object ShowIncorrectSumInError : ExchangeEditorState()

    data object ShowIncorrectSumOutError : ExchangeEditorState()

    class FinishWithResult(val uri: Uri?) : ExchangeEditorState()
}
