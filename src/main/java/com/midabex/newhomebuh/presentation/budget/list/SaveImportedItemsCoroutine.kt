package com.midabex.newhomebuh.presentation.budget.list

import android.net.Uri
import app.budget.list.BudgetItemViewModel

internal suspend fun saveImportedItems(
    viewModel: BudgetItemViewModel,
    data: Uri,
    type: String,
    currency: String,
    header: String
) {
    // The result of readData goes straight into the import result holder.
    viewModel.getImportResult().i(viewModel.getWorkGroup().readData(data, type, currency, header))
}
