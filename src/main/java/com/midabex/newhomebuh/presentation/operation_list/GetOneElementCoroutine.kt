/*
 * Loads the children for a uri and id, copies them into a new mutable list and stores it in the
 * caller's shared holder.
 */
package com.midabex.newhomebuh.presentation.operation_list

import android.net.Uri
import com.midabex.newhomebuh.domain.models.ListChildModel
import kotlin.jvm.internal.Ref

suspend fun getOneElementCoroutine(
    childList: Ref.ObjectRef<List<ListChildModel>>,
    model: OperationListViewModel,
    uri: Uri,
    id: Long
) {
    childList.element = model.operationListWorkGroup.getChildById(uri, id).toMutableList()
}
