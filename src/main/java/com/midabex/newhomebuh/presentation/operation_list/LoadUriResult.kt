/*
 * Loads the value for a Uri through the interactor and publishes it through the view model's
 * uriResult.
 */
package com.midabex.newhomebuh.presentation.operation_list

import android.net.Uri

private suspend fun loadUriResult(viewModel: OperationListViewModel, uri: Uri) {
    viewModel.uriResult.value = viewModel.operationListInteractor.loadByUri(uri)
}
