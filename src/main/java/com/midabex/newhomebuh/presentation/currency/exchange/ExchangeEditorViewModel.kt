/*
 * Backs the exchange editor screen. It holds the chosen out and in currency ids, read from saved
 * state, and holds the exchange being edited as saved-state LiveData. Pickers report full names,
 * which become ids by matching them against the loaded currencies. Saving goes through
 * ExchangeEditorWorkGroup, and each result is mapped to a single view state sent with updateState.
 */
package com.midabex.newhomebuh.presentation.currency.exchange

import android.content.Context
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.midabex.newhomebuh.domain.models.currency.exchange.ExchangeModel
import com.midabex.newhomebuh.domain.repositories.CurrencyRepository
import com.midabex.newhomebuh.presentation.common.BaseActivityViewModel
import kotlinx.coroutines.launch
import app.backup.MelveVelRepository
import com.midabex.newhomebuh.presentation.common.mvi.ExchangeAction
import com.midabex.newhomebuh.presentation.currency.exchange.ExchangeEditorWorkGroup.ExchangeResult
import com.midabex.newhomebuh.presentation.currency.exchange.ExchangeEditorWorkGroup.ValidateResult
import app.budget.state.AccountNotSelectedOutcomeState
import app.budget.state.EnterDifferentCurrenciesErrorState
import app.budget.state.IncorrectSumInErrorState
import app.budget.state.IncorrectSumOutErrorState
import app.budget.state.OutcomeViewState
import app.budget.state.ShowUriOutcomeState

/**
 * uri names an existing exchange to load; when it is null, no exchange info is loaded.
 */
class ExchangeEditorViewModel(
    savedStateHandle: SavedStateHandle,
    private val uri: Uri?,
    context: Context,
    databaseRepository: MelveVelRepository,
    currencyRepository: CurrencyRepository,
    private val exchangeEditorWorkGroup: ExchangeEditorWorkGroup
) : BaseActivityViewModel<OutcomeViewState>(
    context = context,
    currencyRepository = currencyRepository
) {

    /**
     * Null when nothing was saved under the key; the currency list observer then picks the default
     * pair.
     */
    var currencyOutId: Long? = savedStateHandle["currencyOutId"]
    var currencyInId: Long? = savedStateHandle["currencyInId"]

    val exchangeInfo: MutableLiveData<ExchangeModel?>

    /**
     * True while the date is today and the "yesterday" shortcut is offered.
     */
    var isInitialized = true

    init {
        // The loaded exchange becomes the initial value only if loading finishes without suspending
        var initialInfo: ExchangeModel? = null
        viewModelScope.launch {
            initialInfo = if (uri == null) null else exchangeEditorWorkGroup.getInfo(uri)
        }
        // SavedStateHandle uses initialInfo only when no value is stored under "exchangeInfo", so
        // a restored exchange takes priority over the freshly loaded one.
        exchangeInfo = savedStateHandle.getLiveData<ExchangeModel?>("exchangeInfo", initialInfo)
    }

    fun setCurrencyInByFullName(currency: String) {
        // Becomes null when the currencies are not loaded yet or no full name matches; with
        // duplicate names, the first match wins.
        currencyInId = currencies.value?.find { it.fullName == currency }?.id
    }

    fun setCurrencyOutByFullName(currency: String) {
        currencyOutId = currencies.value?.find { it.fullName == currency }?.id
    }

    fun saveExchange(exchangeData: ExchangeAction.SaveExchangeAction) {
        viewModelScope.launch {
            // The work runs in viewModelScope, so no state is sent if the view model is cleared
            // before save returns.
            when (val result = exchangeEditorWorkGroup.save(exchangeData)) {
                is ExchangeResult.SuccessfulInsert -> updateState(ShowUriOutcomeState(result.uri))
                is ExchangeResult.ValidateError -> when (result.result) {
                    ValidateResult.AccountNotSelected -> updateState(AccountNotSelectedOutcomeState.instance)
                    ValidateResult.IncorrectSelectionCurrencies -> updateState(EnterDifferentCurrenciesErrorState.instance)
                    ValidateResult.IncorrectSumOut -> updateState(IncorrectSumOutErrorState.instance)
                    ValidateResult.IncorrectSumIn -> updateState(IncorrectSumInErrorState.instance)
                    // A validate error that wraps a successful validation leaves the view state
                    // unchanged.
                    ValidateResult.SuccessfulValidate -> Unit
                }
            }
        }
    }
}
