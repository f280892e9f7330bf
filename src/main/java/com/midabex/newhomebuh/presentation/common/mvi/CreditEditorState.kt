/*
 * States a credit editor screen can emit: one singleton object per failed input check, plus
 * Finish, or FinishWithResult carrying an action string, to close the screen.
 */
package com.midabex.newhomebuh.presentation.common.mvi

sealed class CreditEditorState : ViewState {

    data object ShowAccountNotSelectedError : CreditEditorState()

    data object ShowCurrencyNotSelectedError : CreditEditorState()

    data object ShowIncorrectPeriodError : CreditEditorState()

    data object ShowIncorrectCurrencyRateError : CreditEditorState()

    data object ShowAccountNameEmptyError : CreditEditorState()

    data object ShowNameCreditorNotSelectedError : CreditEditorState()

    data object ShowAccountNameExistError : CreditEditorState()

    data object ShowIncorrectSumError : CreditEditorState()

    data object Finish : CreditEditorState()

    /**
     * Unlike the singleton states, a new instance is built per result, and as a plain class it
     * compares by identity.
     */
    class FinishWithResult(val action: String) :
        CreditEditorState()
}
