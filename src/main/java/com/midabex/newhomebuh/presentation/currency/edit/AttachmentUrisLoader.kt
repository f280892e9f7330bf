/*
 * Returns the currencies loaded for the editor's uri, or an empty list when uri is null.
 */
package com.midabex.newhomebuh.presentation.currency.edit

import com.midabex.newhomebuh.domain.models.currency.edit.CurrencyListFullDataModel

internal suspend fun CurrencyEditorViewModel.loadAttachmentUris(): List<CurrencyListFullDataModel> =
    uri?.let { workGroup.loadCurrenciesByUri(it) } ?: emptyList()
