/*
 * Stores the view model's expense-limit check result in a shared holder that the caller reads once
 * this returns.
 */
package com.midabex.newhomebuh.presentation.operation_list

import android.net.Uri
import kotlin.jvm.internal.Ref

suspend fun checkLimitInsertExpensesCoroutine(
    isLimitEnd: Ref.ObjectRef<Boolean?>,
    model: OperationListViewModel,
    uri: Uri
) {
    isLimitEnd.element = model.operationListWorkGroup.checkLimitInsertExpenses(uri)
}
