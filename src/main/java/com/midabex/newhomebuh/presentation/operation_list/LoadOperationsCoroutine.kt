/*
 * Suspends while the interactor loads the children of a parent URI for a given time, then stores
 * them as a new mutable list in a shared Ref that the launching code reads afterwards.
 */
package com.midabex.newhomebuh.presentation.operation_list

import android.net.Uri
import kotlin.jvm.internal.Ref

internal class LoadOperationsCoroutine(
    private val resultRef: Ref.ObjectRef<List<*>>,
    private val viewModel: OperationListViewModel,
    private val uri: Uri,
    private val timeMillis: Long
) {
    suspend fun run() {
        resultRef.element = viewModel.interactor.loadChildrenByParent(uri, timeMillis).toMutableList()
    }
}
