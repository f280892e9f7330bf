/*
 * Internal view states for finishing, or for showing a missing-account, incorrect-sum or
 * incorrect-currency-rate error or the rest-less alert.
 */
package com.midabex.newhomebuh.presentation.common.mvi

internal sealed class VelvoRoState : ViewState {
    data object Finish : VelvoRoState()

    data object ShowAccountNotSelectedError : VelvoRoState()
    data object ShowIncorrectSumError : VelvoRoState()
    data object ShowRestLessAlert : VelvoRoState()

    data object ShowIncorrectCurrencyRateError : VelvoRoState()
}
