/*
 * Saves the view model's filter only when a saved filter already exists, and otherwise does
 * nothing.
 */
package com.midabex.newhomebuh.presentation.operation_list.filter

import app.filter.OperationFilterViewModel

internal suspend fun saveFilter(viewModel: OperationFilterViewModel) {
    viewModel.savedFilter?.let {
        viewModel.saveFilter()
    }
}
