package com.midabex.newhomebuh.presentation.receipts

import store.AdapterState

/**
 * Hands every observed adapterState value to the view model.
 */
class AdapterStateObserver(private val activity: ReceiptListActivity) : (AdapterState) -> Unit {
    override fun invoke(adapterState: AdapterState) {
        activity.viewModel.setAdapterState(adapterState)
    }
}
