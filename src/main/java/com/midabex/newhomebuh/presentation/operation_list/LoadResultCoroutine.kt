/*
 * Inserts the given children under the URI through the interactor and passes the returned value to
 * the view model's listLiveData.i.
 */
package com.midabex.newhomebuh.presentation.operation_list

import android.net.Uri

internal class LoadResultCoroutine(
    private val viewModel: OperationListViewModel,
    private val uri: Uri,
    private val list: ArrayList<Any>
) {
    suspend fun run() {
        viewModel.listLiveData.i(viewModel.interactor.insertChildren(uri, list))
    }
}
