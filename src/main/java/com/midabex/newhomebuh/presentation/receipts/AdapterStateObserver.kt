/*
 * Function object that hands every paging load state it receives to the activity's view model
 * through updateLoadState.
 */
package com.midabex.newhomebuh.presentation.receipts

import com.midabex.newhomebuh.presentation.receipts.paging.ReceiptStatePaging as AdapterState

class AdapterStateObserver(private val activity: ReceiptListActivity) : (AdapterState) -> Unit {
    override fun invoke(adapterState: AdapterState) {
        activity.viewModel.updateLoadState(adapterState)
    }
}
