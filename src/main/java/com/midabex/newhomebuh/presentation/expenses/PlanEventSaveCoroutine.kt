/*
 * Turns a stored plan into a plan event, saves it and keeps the returned URI as pendingUri, which
 * PlanRecurrenceCoroutine later deletes. If no plan is found, nothing is saved and pendingUri
 * keeps its previous value.
 */
package com.midabex.newhomebuh.presentation.expenses

import android.net.Uri
import com.midabex.newhomebuh.domain.models.plan.plan_event.PlanEventModel

suspend fun PlanEventSaveCoroutine(viewModel: ExpensesViewModel, it: Uri, isNew: Boolean) {
    val plan = viewModel.planWorkGroup.getInfo(it)
    if (plan != null) {
        val event = PlanEventModel(
            plan.accountId,
            plan.date,
            plan.categoryId,
            plan.quantity,
            plan.unitId,
            plan.note,
            plan.numCurrency,
            plan.money,
            0.0
        )
        viewModel.pendingUri =  viewModel.planEventWorkGroup.save(event, isNew)
    }
}
