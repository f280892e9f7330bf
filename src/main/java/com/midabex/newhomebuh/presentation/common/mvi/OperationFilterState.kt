package com.midabex.newhomebuh.presentation.common.mvi

/**
 * Two view states: one shown while loading runs, and one after it finishes.
 */
sealed class OperationFilterState : ViewState {
    data object ShowLoading : OperationFilterState()
    data object ShowLoaded : OperationFilterState()
}
