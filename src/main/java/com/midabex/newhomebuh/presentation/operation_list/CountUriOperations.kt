/*
 * Asks the view model's operation list interactor to count operations for a Uri, and publishes
 * that count through the view model's uriResult.
 */
package com.midabex.newhomebuh.presentation.operation_list

import android.net.Uri

private suspend fun countUriOperations(viewModel: OperationListViewModel, uri: Uri) {
    viewModel.uriResult.value = viewModel.operationListInteractor.countOperations(uri)
}
