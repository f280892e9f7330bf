/*
 * Holds the currency editor's state: saved-state live data for the currency list, number choices,
 * decimal pair and edited item, plus plain draft fields that the editor's lambdas read and write.
 * The list, numbers and item take their starting values from coroutines launched in viewModelScope
 * while the properties initialize. Then init starts, on the IO dispatcher, a second load of the
 * item and passes its currencyListId to loadCurrencyName. A nested assisted factory builds the
 * model from the owner's SavedStateHandle, the uri, a context and a CurrencyEditorWorkGroup.
 */
package com.midabex.newhomebuh.presentation.currency.edit

import android.content.Context
import android.net.Uri
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedStateRegistryOwner
import com.midabex.newhomebuh.domain.models.currency.edit.CurrencyItemModel
import com.midabex.newhomebuh.domain.models.currency.edit.CurrencyListFullDataModel
import com.midabex.newhomebuh.presentation.common.BaseActivityViewModel
import currency.viewmodel.CurrencyEditorWorkGroup
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.budget.state.ErrorOrFinishViewState

class CurrencyEditorViewModel(
    savedStateHandle: SavedStateHandle,
    internal val uri: Uri?,
    context: Context,
    currencyEditorWorkGroup: CurrencyEditorWorkGroup,
) : BaseActivityViewModel<ErrorOrFinishViewState>(context = context) {

    /**
     * The work group the factory injected; defaultCurrencyShortName queries it directly.
     */
    internal val workGroup = currencyEditorWorkGroup

    // Each initial value is whatever the coroutine has stored before the live data is created.
    val currencyList: MutableLiveData<List<CurrencyListFullDataModel>> = run {
        var list: List<CurrencyListFullDataModel> = emptyList()
        viewModelScope.launch {
            list = loadAttachmentUris()
        }
        savedStateHandle.getLiveData("currencyList", list)
    }
    val numbers: MutableLiveData<List<String>> = run {
        var numberList: List<String> = emptyList()
        viewModelScope.launch {
            numberList = loadSetting()
        }
        savedStateHandle.getLiveData("numbers", numberList)
    }
    /**
     * Given no default, so until something is stored under "decimals" its value is whatever the
     * handle already holds, or null.
     */
    val decimals: MutableLiveData<Pair<String?, String?>> = savedStateHandle.getLiveData("decimals")
    val info: MutableLiveData<CurrencyItemModel?> = run {
        var item: CurrencyItemModel? = null
        viewModelScope.launch {
            item = loadCurrencyItem()
        }
        savedStateHandle.getLiveData("info", item)
    }

    /**
     * Draft values kept across observer calls; a non-null currencyDecimals, rateDecimals or number
     * here takes precedence over stored or first-listed values when the editor refreshes.
     */
    var number: String? = null
    var currencyDecimals: String? = null
    var rateDecimals: String? = null
    var nameText: String = ""
    var rateText: String = ""

    init {
        viewModelScope.launch(Dispatchers.IO) {
            // A missing item or list id becomes an empty string rather than null.
            loadCurrencyName(loadCurrencyItem()?.currencyListId?.toString() ?: "")
        }
    }

    /**
     * Returns the short name of the first currency flagged default, or null when none is flagged
     * or its short name is null.
     */
    fun defaultCurrencyShortName(): String? =
        workGroup.getAllCurrencies().firstOrNull { it.isDefault }?.shortName

    /**
     * Builds the view model for the given owner and currency uri. The caller supplies owner and
     * uri, and Dagger supplies the factory's other dependencies.
     */
    class CurrencyEditorViewModelFactory @AssistedInject constructor(
        @Assisted owner: SavedStateRegistryOwner,
        @Assisted private val uri: Uri?,
        private val context: Context,
        private val workGroup: CurrencyEditorWorkGroup,
    ) : AbstractSavedStateViewModelFactory(owner, null) {

        /**
         * The unchecked cast holds because require has already matched modelClass to this view
         * model.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
            // Any other requested class makes require throw IllegalArgumentException.
            require(modelClass == CurrencyEditorViewModel::class.java)
            return CurrencyEditorViewModel(handle, uri, context, workGroup) as T
        }

        /**
         * Dagger generates this interface's implementation, so callers inject it instead of
         * constructing the factory.
         */
        @AssistedFactory
        interface Factory {
            fun create(@Assisted owner: SavedStateRegistryOwner, @Assisted uri: Uri?): CurrencyEditorViewModelFactory
        }
    }
}
