/*
 * Forwards the URI, type, currency and header unchanged to the view model's getItemsByDate.
 */
package com.midabex.newhomebuh.presentation.budget.list

import android.net.Uri

internal suspend fun saveImportedItems(
    viewModel: BudgetListViewModel,
    data: Uri,
    type: String,
    currency: String,
    header: String
) {
    viewModel.getItemsByDate(data, type, currency, header)
}
