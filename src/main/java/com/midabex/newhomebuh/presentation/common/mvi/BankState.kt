/*
 * Bank list view states: loading, loaded, empty, or the banks as strings.
 */
package com.midabex.newhomebuh.presentation.common.mvi

sealed class BankState: ViewState {
    data object ShowLoading: BankState()
    data object ShowLoaded: BankState()
    data object ShowEmpty: BankState()
    class ShowBanks(val data: List<String>): BankState()
}
