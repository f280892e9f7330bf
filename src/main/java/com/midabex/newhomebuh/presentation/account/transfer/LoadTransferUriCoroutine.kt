/*
 * Stores the given Uri on the view model, then loads that Uri's transfer info from its work group.
 */
package com.midabex.newhomebuh.presentation.account.transfer

import android.net.Uri

internal suspend fun loadTransferUri(viewModel: TransferEditorViewModel, uri: Uri) {
    val tracker = viewModel.uri
    tracker.value = uri
    viewModel.transferInfo.value = viewModel.workGroup.getTransferInfo(uri)
}
