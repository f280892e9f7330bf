/*
 * Loads the value for a Uri through the interactor and stores it in the IntRef, where the caller
 * reads it after this returns.
 */
package com.midabex.newhomebuh.presentation.operation_list

import android.net.Uri
import kotlin.jvm.internal.Ref

private suspend fun loadUriCount(viewModel: OperationListViewModel, count: Ref.IntRef, uri: Uri) {
    count.element = viewModel.operationListInteractor.loadByUri(uri)
}
