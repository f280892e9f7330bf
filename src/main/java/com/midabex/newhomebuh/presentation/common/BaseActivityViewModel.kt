/*
 * A base ViewModel that holds what a screen has picked (category names, unit, currency and
 * account) and the lists it picks from. On creation it starts collecting the event channel on the
 * IO dispatcher and passing each event to handleEvent. It also loads accounts, units and
 * currencies in the background. Units and currencies are posted to LiveData, while accounts
 * replace a plain list. Lookups by name or id read those loaded lists, so they return null until
 * the loads finish. Every repository is optional, and a missing one makes its operations return
 * null or do nothing.
 */
package com.midabex.newhomebuh.presentation.common

import android.content.Context
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.preference.PreferenceManager
import com.midabex.newhomebuh.domain.models.Account
import com.midabex.newhomebuh.domain.models.CategoryModel
import com.midabex.newhomebuh.domain.models.currency.CurrencyModel
import com.midabex.newhomebuh.domain.repositories.CurrencyRepository
import com.midabex.newhomebuh.domain.repositories.UnitRepository
import com.midabex.newhomebuh.presentation.common.mvi.BaseContract
import com.midabex.newhomebuh.presentation.common.mvi.CategoryContract
import com.midabex.newhomebuh.presentation.common.mvi.ViewState
import app.backup.MelveVelRepository
import app.flow.EventChannel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.model.UnitModel
import app.budget.state.CategoryEvent
import app.budget.state.CategoryRequest
import app.budget.state.CategorySubCategoryEvent
import app.budget.state.CategorySubCategoryRequest

/**
 * S is the screen's view-state type; isExpense chooses which saved-category preference key
 * resolveCategorySelection reads.
 */
abstract class BaseActivityViewModel<S : ViewState>(
    private val isExpense: Boolean = true,
    private val context: Context,
    private val defaultsRepository: CategoryHelper? = null,
    private val databaseRepository: MelveVelRepository? = null,
    private val unitRepository: UnitRepository? = null,
    private val currencyRepository: CurrencyRepository? = null,
) : ViewModel(), LifecycleObserver, CategoryContract, BaseContract<S> {

    private var selectedCategoryName: String? = null
    private var selectedCategoryNameLast: String? = null
    private var selectedUnitId: Long? = null
    private var selectedCurrencyId: Long? = null
    /**
     * Replaced as a whole by loadCurrentAccountState and empty until then, so every account lookup
     * returns null before the first successful load; getAccounts hands out this same list
     * instance.
     */
    private var currentState = ArrayList<Account>()
    private val _state = MutableLiveData<S>()
    /**
     * Events sent here are consumed by the collector started in init; _navigation is only exposed
     * as stateFlow and is never written in this class.
     */
    private val _events = EventChannel()
    private val _navigation = EventChannel()
    private var accountId: Long? = null
    /**
     * Filled with postValue from IO coroutines, so readers of value see null until the first load
     * lands.
     */
    val units = MutableLiveData<List<UnitModel>>()
    val currencies = MutableLiveData<List<CurrencyModel>>()
    private var defaultAccountId: Long? = null
    private var defaultCurrencyId: Long? = null

    /**
     * Null when no store is given; both category lists come from the store, not from databaseRepository.
     */
    val expenseCategories: LiveData<List<CategoryModel>>? = defaultsRepository?.categoryList
    val incomeCategories: LiveData<List<CategoryModel>>? = defaultsRepository?.subCategoryList

    var isFirstLoad = true

    /**
     * Separate from _state: updateState writes only _state, never this.
     */
    private val _dataState = MutableLiveData<S>()
    val dataState: MutableLiveData<S> = _dataState

    /**
     * Uses setValue, so it must be called on the main thread; code running in handleEvent runs on
     * IO and has to post instead.
     */
    fun updateState(newState: S) {
        _state.value = newState
    }

    init {
        // Collection lasts until viewModelScope is cancelled when the ViewModel is cleared.
        viewModelScope.launch(Dispatchers.IO) {
            _events.flow.collect { event ->
                handleEvent(event)
            }
        }
        // These loads run concurrently with no ordering between them.
        loadCurrentAccountState()
        loadUnits()
        viewModelScope.launch(Dispatchers.IO) {
            currencyRepository?.getAll()?.let { currencies.postValue(it) }
        }
    }

    override val stateFlow: EventChannel get() = _navigation
    override val liveState: MutableLiveData<S> get() = _state
    override val eventFlow: EventChannel get() = _events

    /** Each value sent on eventFlow, on the IO dispatcher; screens' view models override it. */
    open fun handleEvent(event: Any?) {}

    fun findCategoryById(id: Long): CategoryModel? {
        return defaultsRepository?.getCategoryById(id)
    }

    fun setAccountId(aid: Long) {
        accountId = aid
    }

    // Falls back to the category saved in the preferences when the store has no selection.
    open fun resolveCategorySelection(key: Long?, subCategoryValue: Long?): Pair<Any, Any>? {
        // The store returns a pair whose second element marks a subcategory; for example, a pair
        // of 5 and null becomes CategoryRequest(5) to CategoryEvent(5), while a pair of 5 and 9
        // becomes the subcategory request and event.
        defaultsRepository
            ?.setCategories(key, subCategoryValue)
            ?.let { selection ->
                if (selection.second == null) {
                    return CategoryRequest(selection.first) to CategoryEvent(selection.first)
                } else {
                    return CategorySubCategoryRequest(
                        selection.first,
                        selection.second!!
                    ) to CategorySubCategoryEvent(selection.first, selection.second!!)
                }
            }

        // Reached only when the store is absent or returned null for the given ids.
        val fallbackId = PreferenceManager.getDefaultSharedPreferences(context).getLong(
            if (isExpense) "savedexpcategoryID" else "savedinccategoryID",
            0L,
        )

        // The saved id is resolved as a category alone, never with a subcategory; if the store
        // again gives nothing, the result is null.
        defaultsRepository
            ?.setCategories(fallbackId, null)
            ?.let { return CategoryRequest(it.first) to CategoryEvent(it.first) }
        return null
    }

    fun createCategory1(exp: Boolean) {
        viewModelScope.launch(Dispatchers.IO) { }
    }

    fun createCategory(categoryName: String, exp: Boolean) {
        viewModelScope.launch { setSelectedCategoryName(categoryName) }
    }

    fun createSubcategory1(subCategory: String, exp: Boolean) {
        viewModelScope.launch { setLastSelectedName(subCategory) }
    }

    fun setSelectedCategoryName(name: String?) {
        selectedCategoryName = name
    }

    fun setSelectedUnitId(unitId: Long?) {
        selectedUnitId = unitId
    }

    fun setSelectedCurrencyId(currencyId: Long) {
        selectedCurrencyId = currencyId
    }

    fun setAccountIdValue(id: Long?) {
        accountId = id
    }

    fun setDefaultAccountId(id: Long?) {
        defaultAccountId = id
    }

    fun setDefaultCurrencyId(id: Long?) {
        defaultCurrencyId = id
    }

    fun setLastSelectedName(name: String?) {
        selectedCategoryNameLast = name
    }

    fun selectUnitId(unitId: Long) {
        selectedUnitId = unitId
    }

    fun selectUnitByName(name: String) {
        // An unmatched name, or units not yet loaded, sets the selection to null and clears any
        // earlier choice.
        selectedUnitId = units.value?.find { it.unit == name }?.id
    }

    fun selectCurrencyByFullName(name: String) {
        // As with units, a miss clears the previous currency selection.
        selectedCurrencyId = currencies.value?.find { it.fullName == name }?.id
    }

    fun getLastSelectedName() = selectedCategoryNameLast

    fun getSelectedCategoryName() = selectedCategoryName

    fun getSelectedUnitId() = selectedUnitId

    fun getSelectedUnit(): UnitModel? {
        return selectedUnitId?.let { id ->
            units.value?.find { it.id == id }
        }
    }

    fun getSelectedCurrencyId() = selectedCurrencyId

    fun getSelectedCurrencyFullName(): String? {
        return selectedCurrencyId?.let { id ->
            currencies.value?.find { it.id == id }?.fullName
        }
    }

    fun getCurrencyIdByFullName(name: String): String? {
        // Yields the id as text, or null when no currency has that exact full name.
        return currencies.value?.find { it.fullName == name }?.id?.toString()
    }

    fun getAccountId() = accountId

    fun getSelectedAccount(): Account? {
        return accountId?.let { id ->
            findAccountByKey(id)
        }
    }

    fun findAccount(id: Long?): Account? {
        return id?.let { findAccountByKey(it) }
    }

    fun getAccountById(id: Long): Account? {
        // id.toInt() keeps only the low 32 bits, so Long ids outside the Int range compare by
        // those bits.
        return currentState.firstOrNull { it.id == id.toInt() }
    }

    // Falls back to treating the id as a 1-based position in the account list.
    private fun findAccountByKey(id: Long): Account? {
        if (currentState.isEmpty()) return null
        for (account in currentState) {
            // A matching id always wins over the position fallback below.
            if (account.id.toLong() == id) return account
        }
        // For example, id 3 with no account whose id is 3 returns the third entry; ids of 0 or
        // past the list end throw inside runCatching and give null.
        return runCatching { currentState[id.toInt() - 1] }.getOrNull()
    }

    fun getAccounts(): ArrayList<Account> = currentState

    /**
     * An explicitly set default takes priority; otherwise the store's current category id is used.
     */
    fun getDefaultAccountId(): Long? = defaultAccountId ?: defaultsRepository?.currentCategoryId

    fun getDefaultCurrencyId(): Long? = defaultCurrencyId ?: defaultsRepository?.currentSubCategoryId

    fun isExpenseMode(): Boolean = isExpense

    fun getCategories(type: Int): ArrayList<CategoryModel>? = databaseRepository?.getCategories(type)

    fun getSubcategories(type: Int): ArrayList<CategoryModel>? = databaseRepository?.getSubcategories(type)

    fun addCategory(type: Int, name: String): Long? = databaseRepository?.saveCategory(type, name)

    fun addSubcategory(type: Int, name: String, parentId: Int): Long? =
        databaseRepository?.saveSubCategory(type, name, parentId)

    fun loadCurrentAccountState() {
        viewModelScope.launch(Dispatchers.IO) {
            // Failures are swallowed, and a failure or null result leaves the previous account
            // list in place.
            runCatching {
                databaseRepository?.getAccounts()
            }.onSuccess { accounts ->
                if (accounts != null) currentState = accounts
            }
        }
    }

    fun loadUnits() {
        viewModelScope.launch(Dispatchers.IO) {
            runCatching {
                unitRepository?.getUnits()
            }.onSuccess { list ->
                @Suppress("UNCHECKED_CAST")
                if (list != null) units.postValue(list as List<UnitModel>)
            }
        }
    }

    /**
     * Unlike findUnitByName, category names must match exactly, including case.
     */
    fun findExpenseCategoryByName(name: String) = expenseCategories?.value?.find { it.category == name }

    fun findIncomeCategoryByName(name: String) = incomeCategories?.value?.find { it.category == name }

    fun findUnitByName(name: String) = units.value?.find { it.unit.equals(name, ignoreCase = true) }

    // Returns the id of a known unit, otherwise adds the unit and selects it.
    fun getOrAddUnitId(unit: String): Long? {
        // Blank input, including whitespace only, is neither looked up nor added.
        if (unit.isBlank()) return null
        units.value?.let { list ->
            for (model in list) {
                // The match ignores case and returns the existing id without changing the current
                // selection.
                if (unit.equals(model.unit, ignoreCase = true)) return model.id
            }
        }
        // addUnit runs on the caller's thread, and the selection is overwritten even when it
        // returns null.
        val id = unitRepository?.addUnit(unit)
        selectedUnitId = id
        // The reload is asynchronous, so units.value will not contain the new unit right after
        // this returns.
        if (id != null) loadUnits()
        return id
    }

}
