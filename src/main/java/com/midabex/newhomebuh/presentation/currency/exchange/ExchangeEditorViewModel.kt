package com.midabex.newhomebuh.presentation.currency.exchange

import android.content.Context
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.midabex.melvevel.HBApp
import com.midabex.newhomebuh.domain.models.currency.exchange.ExchangeModel
import com.midabex.newhomebuh.domain.repositories.CurrencyRepository
import com.midabex.newhomebuh.presentation.common.BaseActivityViewModel
import exchange.AccountNotSelectedError
import exchange.EnterDifferentCurrenciesError
import app.currency.exchange.ExchangeEditorWorkGroup
import exchange.Failure
import exchange.IncorrectSumInError
import exchange.IncorrectSumOutError
import exchange.Success
import kotlinx.coroutines.launch
import app.backup.MelveVelRepository
import app.budget.state.AccountNotSelectedOutcomeState
import app.budget.state.EnterDifferentCurrenciesErrorState
import app.budget.state.ExchangeData
import app.budget.state.IncorrectSumInErrorState
import app.budget.state.IncorrectSumOutErrorState
import app.budget.state.OutcomeViewState
import app.budget.state.ShowUriOutcomeState

/**
 * Holds the chosen currency pair and the exchange being edited; each submit result is turned into
 * one view state.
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
    databaseRepository = databaseRepository,
    currencyRepository = currencyRepository
) {

    /**
     * Both ids start from the saved state and are null when nothing is stored under their keys.
     */
    var currencyOutId: Long? = savedStateHandle["currencyOutId"]
    var currencyInId: Long? = savedStateHandle["currencyInId"]

    val exchangeInfo: MutableLiveData<ExchangeModel?>

    init {
        // The loaded exchange becomes the initial value only if loading finishes without suspending
        var initialInfo: ExchangeModel? = null
        viewModelScope.launch {
            initialInfo = if (uri == null) null else exchangeEditorWorkGroup.loadExchange(uri)
        }
        // A value already stored under "exchangeInfo" wins; initialInfo is used only when the key
        // is absent.
        exchangeInfo = savedStateHandle.getLiveData<ExchangeModel?>("exchangeInfo", initialInfo)
        HBApp.appComponent.inject(this)
    }

    /**
     * Becomes null when no currency has this full name or the list is not loaded yet; with
     * duplicate names the first match wins.
     */
    fun setCurrencyInByFullName(currency: String) {
        currencyInId = currencyData.value?.find { it.fullName == currency }?.id
    }

    /**
     * Same lookup as for the target side: no match or no list gives null.
     */
    fun setCurrencyOutByFullName(currency: String) {
        currencyOutId = currencyData.value?.find { it.fullName == currency }?.id
    }

    fun saveExchange(exchangeData: ExchangeData) {
        // Runs in viewModelScope, so a result arriving after the view model is cleared is dropped.
        viewModelScope.launch {
            when (val result = exchangeEditorWorkGroup.submitExchange(exchangeData)) {
                is Success -> updateState(ShowUriOutcomeState(result.data))
                is Failure -> when (result.error) {
                    is AccountNotSelectedError -> updateState(AccountNotSelectedOutcomeState)
                    is EnterDifferentCurrenciesError -> updateState(EnterDifferentCurrenciesErrorState)
                    is IncorrectSumOutError -> updateState(IncorrectSumOutErrorState)
                    is IncorrectSumInError -> updateState(IncorrectSumInErrorState)
                }
            }
        }
    }
}
