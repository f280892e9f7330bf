/*
 * Keeps the credit editor's lookup lists and the ids the user has chosen from them. Loading,
 * saving and rate work are handed to separate suspend objects that receive this view model.
 * Construction starts three loaders on IO, and the activity's handlers observe the resulting
 * LiveData lists and map stored ids back to names. Choices arrive as ids through the setters or as
 * names through the select...ByName methods. saveCreditor blocks until it finishes, while the
 * other work methods return at once.
 */
package com.midabex.newhomebuh.presentation.credit

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.savedstate.SavedStateRegistryOwner
import app.backup.MelveVelRepository
import app.budget.state.ErrorState
import com.midabex.newhomebuh.domain.models.settings_android.CreditKind
import com.midabex.newhomebuh.domain.models.currency.rate.RateModel
import com.midabex.newhomebuh.presentation.common.mvi.CreditAction
import app.credit.editor.CreditEditorViewModelFactory
import com.midabex.melvevel.HBApp
import com.midabex.newhomebuh.domain.models.credit.NameCreditor
import com.midabex.newhomebuh.domain.repositories.CurrencyRepository
import com.midabex.newhomebuh.presentation.common.BaseActivityViewModel
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * isExpense, context and both repositories go straight to BaseActivityViewModel. Only
 * creditWorkGroup is kept as a property here.
 */
class CreditEditorViewModel @Inject constructor(
    isExpense: Boolean,
    context: Context,

    databaseRepository: MelveVelRepository,
    currencyRepository: CurrencyRepository,
    val creditWorkGroup: CreditWorkGroup,
) : BaseActivityViewModel<ErrorState>(
    isExpense=isExpense,
    context=context,
    databaseRepository = databaseRepository,
    currencyRepository = currencyRepository,
) {

    /**
     * Доступные варианты типов процентов.
     */
    val typePercentList = MutableLiveData<List<NameCreditor>>()

    /**
     * Подходящие начисления процентов.
     */
    val typeRateList = MutableLiveData<List<NameCreditor>>()

    /**
     * Подходящие периоды.
     */
    val typePeriodList = MutableLiveData<List<NameCreditor>>()

    /**
     * Доступные статусы.
     */
    val creditStatusList = MutableLiveData<List<NameCreditor>>()

    /**
     * Доступные кредиторы.
     */
    val creditorList = MutableLiveData<List<NameCreditor>>()

    /**
     * Курс выбранной валюты на дату записи.
     */
    val rateLiveData = MutableLiveData<RateModel?>()


    /**
     * Идентификатор текущего кредитора.
     */
    var creditorId: Long? = null

    /**
     * Как начильлялись проценты.
     */
    var typeRateId: Long? = null
        private set

    /**
     * Какой период.
     */
    var typePeriodId: Long? = null
        private set

    fun setTypePeriodId(value: Long) {
        typePeriodId = value
    }
    /**
     * Resolves creditorId in two steps: first the item whose id equals it, then the item at
     * position creditorId - 1. Example: creditorId 3 with no item of id 3 gives list[2] when there
     * are at least three items; otherwise the index error is caught and the result is null. A null
     * id, or a list that is unloaded or empty, also gives null.
     */
    fun getSelectedCreditor(): NameCreditor? {

        return creditorId?.let { id ->
            if (creditorList.value.isNullOrEmpty()) return null
            val list = creditorList.value!!
            // 1) Пробуем поиск по ключу
            list.firstOrNull { it.id.toLong() == id }
                ?: run {
                    // 2) Фоллбек по индексу (id-1), ошибка доступа даёт null
                    runCatching { list[id.toInt() - 1] }.getOrNull()
                }
        }
    }
    /**
     * Throws before any loader starts if the app component is null.
     */
    init {
        checkNotNull(HBApp.appComponent)

        // The three loaders are separate coroutines with no ordering between them, so the lists
        // may arrive in any order.
        viewModelScope.launch(
            context = Dispatchers.IO,
            block = { LoadAllCreditsSuspend(this@CreditEditorViewModel)() },
        )

        viewModelScope.launch(
            context = Dispatchers.IO,
            block = { LoadCreditListSuspend(this@CreditEditorViewModel)() },
        )

        viewModelScope.launch(
            context = Dispatchers.IO,
            block = { LoadCreditFlagSuspend(this@CreditEditorViewModel)() },
        )
    }

    /**
     * Статус.
     */
    var creditStatusId: Long? = null
        private set

    fun setCreditStatusId(value: Long) {
        creditStatusId = value
    }

    /**
     * Получить индех данного статуса.
     */
    fun selectCreditStatusByName(creditStatusName: String) {
        // Exact, case-sensitive name match. If the list is not loaded or no item matches, the id
        // becomes null and any earlier choice is cleared.
        creditStatusId = creditStatusList.value
            ?.firstOrNull { it.name == creditStatusName }
            ?.id
            ?.toLong()
    }

    /**
     * Получить данного кредитора.
     */
    fun selectCreditorByName(creditorName: String) {
        // Ignores case through findCreditorByName. A miss also resets creditorId to null.
        creditorId = findCreditorByName(creditorName)?.id?.toLong()
    }

    /**
     * Назначить тип начисления.
     */
    fun setTypeRateId(value: Long) {
        typeRateId = value
    }
    /**
     * Получить данный тип начисления.
     */
    fun selectTypeRateByName(typeRateName: String) {
        // Same rule as the status lookup: no list or no match resets typeRateId to null.
        typeRateId = typeRateList.value
            ?.firstOrNull { it.name == typeRateName }
            ?.id
            ?.toLong()

    }

    /**
     * Получить данный период.
     */
    fun selectTypePeriodByName(typePeriodName: String) {
        typePeriodId = typePeriodList.value
            ?.firstOrNull { it.name == typePeriodName }
            ?.id
            ?.toLong()

    }

    fun setCreditorIdValue(value:Long) {
        creditorId= value
    }

    /**
     * Находит или создаёт контрагента с этим именем.
     */
    fun saveCreditor(name: String, isCreditor: Boolean) {
        // Waits for the id: the editor reads creditorId right after this call to build the record.
        runBlocking(Dispatchers.IO) { ResolveCreditIdSuspend(this@CreditEditorViewModel, name, isCreditor)() }
    }

    /**
     * Returns before the record is stored; state and record are passed unchanged to
     * SubmitCreditSuspend.
     */
    fun submitCredit(state: Int, record: CreditAction.SaveCreditAction) {
        viewModelScope.launch(Dispatchers.IO) { SubmitCreditSuspend(this@CreditEditorViewModel, state, record)() }
    }

    fun loadRate(date: Long, currencyId: String) {
        viewModelScope.launch(Dispatchers.IO) { UpdateCreditSuspend(this@CreditEditorViewModel, date, currencyId)() }
    }

    /**
     * editMode and savedStateOwner come from the caller. The result is a
     * CreditEditorViewModelFactory, not this view model.
     */
    @AssistedFactory
    interface Factory {
        fun create(
            @Assisted editMode: Boolean,
            @Assisted savedStateOwner: SavedStateRegistryOwner,
        ): CreditEditorViewModelFactory
    }

    /**
     * Запустить фоновую обработку.
     */
    fun dispatchAction(kind: CreditKind) {
        // Every call starts a new coroutine, so repeated calls can overlap.
        viewModelScope.launch(
            context = Dispatchers.IO,
            block = { LoadCreditSuspend(
                viewModel = this@CreditEditorViewModel,
                request = kind,
            )() },
        )
    }

    /**
     * When names repeat, the first case-insensitive match wins.
     */
    fun findCreditorByName(creditorName: String): NameCreditor? {
        return creditorList.value
            ?.firstOrNull { it.name.equals(creditorName, ignoreCase = true) }
    }
}
