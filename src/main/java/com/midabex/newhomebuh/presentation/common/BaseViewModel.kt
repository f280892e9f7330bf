/*
 * Provides a shared base for screen view models. It holds the view-state LiveData and two
 * EventChannels, exposed again through the BaseContract properties, and keeps currency data in the
 * SavedStateHandle when one is passed. loadCurrencyList fills the saved currency list on an IO
 * coroutine; getCurrentCurrency and initCurrencyShortNameMap only read that list, so they see data
 * only after the posted value arrives. It also keeps a toggle-style list of selected
 * ListChildModel items.
 */
package com.midabex.newhomebuh.presentation.common

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.midabex.melvevel.HBApp
import com.midabex.newhomebuh.domain.models.ListChildModel
import com.midabex.newhomebuh.domain.models.currency.CurrencyListModel
import com.midabex.newhomebuh.domain.repositories.CurrencyRepository
import com.midabex.newhomebuh.presentation.common.mvi.BaseContract
import com.midabex.newhomebuh.presentation.common.mvi.ViewState
import app.flow.EventChannel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

abstract class BaseViewModel<S : ViewState>(
    savedState: SavedStateHandle? = null,
    private val currencyRepository: CurrencyRepository? = null,
) :
    ViewModel(), BaseContract<S> {

    val viewState: MutableLiveData<S> = MutableLiveData()
    val showToast: EventChannel = EventChannel()
    val navigate: EventChannel = EventChannel()
    /**
     * The contract properties are aliases: liveState is viewState, stateFlow is the navigate
     * channel and eventFlow is the showToast channel.
     */
    override val liveState: MutableLiveData<S> get() = viewState
    override val stateFlow: EventChannel get() = navigate
    override val eventFlow: EventChannel get() = showToast

    /**
     * These three are null when no SavedStateHandle was given, and then their setters below do
     * nothing.
     */
    private val _currencyList: MutableLiveData<List<CurrencyListModel>>? = savedState?.getLiveData("currencyList")
    private val _currentCurrencyShortName: MutableLiveData<String>? =
        savedState?.getLiveData("currentCurrencyShortName")
    private val _currencyShortNameMap: MutableLiveData<List<HashMap<String, String>>>? =
        savedState?.getLiveData("currencyShortName")

    open var selectedItems = MutableLiveData<ArrayList<ListChildModel>>(arrayListOf())

    /**
     * Without saved state each read returns a new empty LiveData, so observers of it never get
     * updates.
     */
    val currencyList: LiveData<List<CurrencyListModel>>
        get() = _currencyList ?: MutableLiveData(listOf())

    val currencyShortNameMap: LiveData<List<HashMap<String, String>>>
        get() = _currencyShortNameMap ?: MutableLiveData(listOf())

    /**
     * Context must be the HBApp instance. Returns the full name of the currency whose id equals
     * the app's currentCurrency, and stores its short name as a side effect; returns "" when no id
     * matches.
     */
    fun getCurrentCurrency(context: Context): String {
        return with(context as HBApp) {
            val id = currentCurrency
            var curName: String = ""

            // Expects loadCurrencyList to have delivered a value; a null list throws here.
            for (model in _currencyList?.value!!) {
                if (id == model.id) {
                    curName = model.currencyFullName
                    setCurrentCurrencyShortName(model.currencyShortName)
                    break
                }
            }
            curName
        }
    }

    val currentCurrencyShortName: LiveData<String> get() = _currentCurrencyShortName ?: MutableLiveData()

    /**
     * postValue hands the result to the main thread later, so a read right after this call still
     * sees the old list.
     */
    fun loadCurrencyList() {
        viewModelScope.launch(Dispatchers.IO) {
            _currencyList?.postValue(currencyRepository?.getAllCurrencies() as ArrayList<CurrencyListModel>)
        }
    }

    /**
     * Builds one map per currency under the key "CurrencyNumber", for example "Euro (EUR)". A list
     * with fewer than two entries leaves the previous value as it was. This uses setValue, so it
     * must run on the main thread.
     */
    fun initCurrencyShortNameMap() {
        val list: ArrayList<HashMap<String, String>> = ArrayList()

        if (_currencyList?.value != null) {
            if (_currencyList.value!!.size > 1) {
                _currencyList.value!!.forEach {
                    val map = HashMap<String, String>()
                    map["CurrencyNumber"] = it.currencyFullName + " " + "(" + it.currencyShortName + ")"
                    list.add(map)
                }
                _currencyShortNameMap?.value = list
            }
        }
    }

    fun setCurrentCurrencyShortName(currencyShortName: String) {
        _currentCurrencyShortName?.value = currencyShortName
    }

    /**
     * Both helpers post, so they can be called from any thread; if several posts arrive before
     * dispatch, only the last is delivered.
     */
    fun MutableLiveData<S>.render(state: S?) {
        postValue(state)
    }

    fun MutableLiveData<S>.renderBackground(state: S?) {
        postValue(state)
    }

    /**
     * Toggles membership using ListChildModel equality: the item is added if absent, removed if
     * present. The list is mutated and then reassigned so that observers fire.
     */
    fun updateSelectedItem(item: ListChildModel) {
        if (item !in selectedItems.value!!) {
            selectedItems.value = (selectedItems.value ?: arrayListOf()).apply {
                add(item)
            }
        } else {
            selectedItems.value = (selectedItems.value ?: arrayListOf()).apply {
                remove(item)
            }
        }
    }

    fun clearSelectedItems() {
        selectedItems.value = arrayListOf()
    }

}
