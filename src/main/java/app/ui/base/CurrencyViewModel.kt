/*
 * Base MVI ViewModel that exposes state and event channels together with currency-list and
 * item-selection support. The currency list, the current short name and the display list come from
 * the SavedStateHandle when one is given. Without a handle, their getters return a new empty
 * LiveData on each call. loadCurrencies posts the repository list from the IO dispatcher, and
 * buildCurrencyDisplayList and findCurrentCurrencyName then read that loaded value. stateFlow is
 * backed by the navigation channel and eventFlow by the effects channel.
 */
package app.ui.base

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.flow.EventChannel
import com.midabex.melvevel.HBApp
import com.midabex.newhomebuh.domain.models.ListChildModel
import com.midabex.newhomebuh.domain.models.currency.CurrencyListModel
import com.midabex.newhomebuh.domain.repositories.CurrencyRepository
import com.midabex.newhomebuh.presentation.common.mvi.BaseContract
import com.midabex.newhomebuh.presentation.common.mvi.ViewState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

abstract class CurrencyViewModel<S : ViewState>(
    savedStateHandle: SavedStateHandle? = null,
    private val currencyRepository: CurrencyRepository? = null
) : ViewModel(), BaseContract<S> {
    private val state: MutableLiveData<S> = MutableLiveData()
    private val effects: EventChannel = EventChannel()
    private val navigation: EventChannel = EventChannel()
    private val currencyList: MutableLiveData<List<CurrencyListModel>>? =
        savedStateHandle?.getLiveData("currencyList")
    private val currentCurrencyShortName: MutableLiveData<String>? =
        savedStateHandle?.getLiveData("currentCurrencyShortName")
    private val currencyDisplayList: MutableLiveData<List<HashMap<String, String>>>? =
        savedStateHandle?.getLiveData("currencyShortName")
    private val selectedItems: MutableLiveData<ArrayList<ListChildModel>> =
        MutableLiveData(ArrayList())

    override val stateFlow: EventChannel = navigation
    override val liveState: MutableLiveData<S> = state
    override val eventFlow: EventChannel = effects
    fun clearSelectedItems() {
        // Assigns a new list instead of clearing the old one, so lists already handed out are not
        // emptied.
        selectedItems.value = ArrayList()
    }

    fun getCurrencyList(): MutableLiveData<List<CurrencyListModel>> {
        // The fallback is a new instance on each call, so observers of it never receive values.
        return currencyList ?: MutableLiveData(listOf())
    }

    fun loadCurrencies() {
        viewModelScope.launch(Dispatchers.IO) {
            // Uses postValue because this runs on the IO dispatcher rather than the main thread.
            currencyList?.postValue(currencyRepository?.getAllCurrencies() as ArrayList<CurrencyListModel>)
        }
    }

    fun getCurrencyDisplayList(): MutableLiveData<List<HashMap<String, String>>> {
        return currencyDisplayList ?: MutableLiveData(listOf())
    }

    /**
     * The context must be the HBApp instance or the cast throws. Returns the full name of the
     * currency whose id matches, also storing its short name, and returns "" if nothing matches or
     * nothing is loaded yet.
     */
    fun findCurrentCurrencyName(context: Context): String {
        val currentCurrency = (context as HBApp).currentCurrency
        currencyList?.value?.forEach { iterator ->
            if (currentCurrency == iterator.id) {
                val currencyName = iterator.currencyFullName
                setCurrentCurrencyShortName(iterator.currencyShortName)
                return currencyName
            }
        }
        return ""
    }

    fun getCurrentCurrencyShortName(): MutableLiveData<String> {
        return currentCurrencyShortName ?: MutableLiveData()
    }

    fun getSelectedItems(): MutableLiveData<ArrayList<ListChildModel>> {
        return selectedItems
    }

    fun buildCurrencyDisplayList() {
        val currencyDisplayList = ArrayList<HashMap<String, String>>()
        // Needs at least two currencies; with zero or one, the existing display list is left as it
        // is.
        if (currencyList?.value != null && currencyList.value!!.size > 1) {
            currencyList.value!!.forEach { iterator ->
                HashMap<String, String>().run {
                    put(
                        "CurrencyNumber",
                        iterator.currencyFullName.toString() + " (" + iterator.currencyShortName + ")"
                    )
                    currencyDisplayList.add(this)
                }
            }
            // setValue, so this must run on the main thread.
            this.currencyDisplayList?.value = currencyDisplayList
        }
    }

    /**
     * Posts asynchronously and is usable only inside this class and its subclasses.
     */
    fun MutableLiveData<ViewState>.setStateValue(state: ViewState?) {
        this.postValue(state)
    }

    fun setCurrentCurrencyShortName(short: String) {
        currentCurrencyShortName?.value = short
    }

    /**
     * Membership is decided by ListChildModel equality. The same list is changed in place and then
     * reassigned so observers are notified.
     */
    fun toggleItem(item: ListChildModel) {
        if (!selectedItems.value!!.contains(item)) {
            val updatedList = selectedItems.value ?: ArrayList()
            updatedList.add(item)
            selectedItems.value = updatedList
        } else {
            val updatedList = selectedItems.value ?: ArrayList()
            updatedList.remove(item)
            selectedItems.value = updatedList
        }
    }
}
