/*
 * Exports the currently selected items to the URI, then posts the finish effect. A null selection
 * throws before any export.
 */
package com.midabex.newhomebuh.presentation.operation_list

import android.net.Uri
import app.budget.state.DeleteSelectedItemsFinish

internal suspend fun importUri(viewModel: OperationListViewModel, uri: Uri, activity: OperationListActivity) {
    viewModel.interactor.exportOperations(uri, activity, viewModel.getSelectedItems().value!!)
    viewModel.effects.value = DeleteSelectedItemsFinish
}
