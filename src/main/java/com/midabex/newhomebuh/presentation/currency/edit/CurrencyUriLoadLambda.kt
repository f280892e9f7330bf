/*
 * Takes the uri and old currency id from a CurrencyIdAction result and, in viewModelScope, passes
 * both ids to observeRate.
 */
package com.midabex.newhomebuh.presentation.currency.edit

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.budget.state.CurrencyIdAction
import app.budget.state.ErrorOrFinishViewState

internal class CurrencyUriLoadLambda(
    private val activity: CurrencyEditorActivity,
    private val sourceResult: ErrorOrFinishViewState,
) : () -> Unit {

    override fun invoke() {
        val pureVm = activity.viewModel
        // Any result that is not a CurrencyIdAction throws ClassCastException.
        val (uri, oldCurrencyId) = (sourceResult as CurrencyIdAction).uriAndOldBelarusCurrencyId
        // A null uri or segment gives a null id; a non-numeric segment makes toLong throw.
        val cId = (uri?.lastPathSegment?.toLong())

        pureVm.viewModelScope.launch {
            pureVm.observeRate(oldCurrencyId, cId)
        }
    }
}
