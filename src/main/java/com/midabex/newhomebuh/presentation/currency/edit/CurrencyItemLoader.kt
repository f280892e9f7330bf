/*
 * Fetches the currency item whose id is the editor's uri, or returns null when uri is null.
 */
package com.midabex.newhomebuh.presentation.currency.edit

import com.midabex.newhomebuh.domain.models.currency.edit.CurrencyItemModel

internal suspend fun CurrencyEditorViewModel.loadCurrencyItem(): CurrencyItemModel? =
    uri?.let { workGroup.getCurrencyById(it) }
