/*
 * Writes into the caller's flag whether the interactor reports the URI as accessible.
 */
package com.midabex.newhomebuh.presentation.operation_list

import android.net.Uri
import kotlin.jvm.internal.Ref

internal suspend fun checkUri(result: Ref.BooleanRef, viewModel: OperationListViewModel, uri: Uri) {
    result.element = viewModel.interactor.isUriAccessible(uri)
}
