/*
 * Publishes the interactor's child search for the URI and key, then starts a refresh of the
 * operations.
 */
package com.midabex.newhomebuh.presentation.operation_list

import android.net.Uri
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope

internal suspend fun loadUri(viewModel: OperationListViewModel, uri: Uri, key: String) {
    viewModel.searchLiveData().value = viewModel.interactor.searchChildren(uri, key)
    // The refresh is launched and not awaited, so this function returns before it finishes.
    viewModel.viewModelScope.launch { refreshOperations(viewModel) }
}
