/*
 * Writes the item count for the uri into a shared int holder for the caller to read afterwards.
 */
package com.midabex.newhomebuh.presentation.operation_list

import android.net.Uri
import kotlin.jvm.internal.Ref

suspend fun getCountItemsCoroutine(
    count: Ref.IntRef,
    model: OperationListViewModel,
    uri: Uri
) {
    count.element = model.operationListWorkGroup.getCountItems(uri)
}
