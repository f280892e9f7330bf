/*
 * Resolves an import request through workGroup and turns the outcome into at most one editor state
 * update. A found lookup posts either a uri state or a currency-id action. A barcode result posts
 * one of three empty-name error states.
 */
package com.midabex.newhomebuh.presentation.currency.edit

import app.budget.state.CurrencyIdAction
import app.budget.state.CurrencyItemData
import app.budget.state.FullNameEmptyErrorState
import app.budget.state.NameCurrencyEmptyErrorState
import app.budget.state.ShortNameEmptyErrorState
import app.budget.state.ShowUriState

import currency.viewmodel.BarcodeResult
import currency.viewmodel.CurrencyLookupFound
import currency.viewmodel.DetectedState
import currency.viewmodel.ErrorState
import currency.viewmodel.ImportOutcome
import currency.viewmodel.ScanningState

// Maps the outcome of saving the currency to the matching editor state.
internal suspend fun CurrencyEditorViewModel.handleImportResult(request: CurrencyItemData)
{
    val result: ImportOutcome = workGroup.resolveImport(request)

    // Outcomes other than the two handled types, and barcode states other than the three listed,
    // fall through with no state update.
    when (result)
    {
        is CurrencyLookupFound ->
        {
            val info = result.uriAndOldBelarusCurrencyId
            // With no id in the second slot, only the uri is posted. Otherwise the second value
            // has been checked non-null, which the unchecked cast to a Long pair relies on.
            if (info.second == null) { updateState(ShowUriState(info.first)) }
            else @Suppress("UNCHECKED_CAST") updateState(CurrencyIdAction(info as Pair<android.net.Uri, Long>))
        }
        is BarcodeResult -> when (result.barcode)
        {
            is DetectedState -> updateState(NameCurrencyEmptyErrorState.instance)
            is ScanningState -> updateState(FullNameEmptyErrorState.instance)
            is ErrorState -> updateState(ShortNameEmptyErrorState.instance)
            else -> {}
        }

        else -> {}
    }
}
