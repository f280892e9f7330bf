package com.midabex.newhomebuh.presentation.currency.edit

/**
 * Returns an empty list when uri is null or the load yields null.
 */
internal suspend fun CurrencyEditorViewModel.loadAttachmentUris(): List<*> =
    uri?.let { workGroup.loadCurrenciesByUri(it) } ?: emptyList<Any>()
