/*
 * Saves the child operations under the parent id through the interactor, using the view model's
 * request bundle, and reports the outcome as an effect.
 */
package com.midabex.newhomebuh.presentation.operation_list

import app.budget.state.ChildIdEmpty
import app.budget.state.TimestampPeriod
import com.midabex.newhomebuh.domain.models.ListChildModel

internal suspend fun loadChildren(viewModel: OperationListViewModel, refresh: Boolean, children: List<ListChildModel>, parentId: String) {
    val data = viewModel.requestBundle()
    val saveOperation = viewModel.interactor.saveOperation(refresh, children, parentId, data)
    // A null result posts the empty-child-id effect; otherwise the returned value is wrapped in a
    // timestamp period effect.
    if (saveOperation == null) viewModel.effects.value = ChildIdEmpty
    else viewModel.effects.value = TimestampPeriod(saveOperation)
}
