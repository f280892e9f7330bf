/*
 * Holds the expense editor's state and sends each load or save to a coroutine function that
 * receives this view model. It is built through ExpensesViewModelFactory, whose assisted isExpense
 * flag becomes the base class's isEditMode argument. journalSms and pendingUri are mutable state
 * set from outside, and savePlan does nothing until pendingUri is set. Category selection is
 * resolved asynchronously and published through updateState rather than returned to the caller.
 */
package com.midabex.newhomebuh.presentation.expenses

import android.content.Context
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.backup.DatabaseRepository
import com.midabex.newhomebuh.domain.models.expenses.ExpenseInitialData
import com.midabex.newhomebuh.domain.models.sms.JournalSMS
import com.midabex.newhomebuh.domain.repositories.CurrencyRepository
import com.midabex.newhomebuh.domain.repositories.RateRepository
import com.midabex.newhomebuh.domain.repositories.UnitRepository
import com.midabex.newhomebuh.presentation.common.BaseActivityViewModel
import com.midabex.newhomebuh.presentation.common.CategoryHelper
import com.midabex.newhomebuh.presentation.common.mvi.ExpenseAction
import com.midabex.newhomebuh.presentation.common.mvi.ViewState
import com.midabex.newhomebuh.presentation.plan.PlanWorkGroup
import com.midabex.newhomebuh.presentation.plan.event.PlanEventWorkGroup
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.budget.state.CategoryRequest
import app.budget.state.CategorySubCategoryRequest
import usecases.GetExpenseDataUseCase
import java.util.Calendar
import javax.inject.Inject

/**
 * View model for the expenses editor; the constructor takes the listed dependencies.
 */
class ExpensesViewModel @Inject constructor(
    isEditMode: Boolean, activityContext: Context, categoryHelper: CategoryHelper,
    internal val expensesWorkGroup: ExpensesWorkGroup,
    private val dataRepository: DatabaseRepository,
    unitRepository: UnitRepository,
    currencyRepository: CurrencyRepository,
    internal val planEventWorkGroup: PlanEventWorkGroup,
    internal val planWorkGroup: PlanWorkGroup,
    internal val rateRepository: RateRepository,

    internal val expenseDataUseCase: GetExpenseDataUseCase
) : BaseActivityViewModel<ViewState>(
    isEditMode, activityContext, categoryHelper, dataRepository, unitRepository, currencyRepository
) {
    /**
     * Only isExpense is supplied by the caller at creation time. Dagger injects every other
     * dependency.
     */
    class ExpensesViewModelFactory @AssistedInject constructor(
        @Assisted private val isExpense: Boolean,
        private val context: Context,
        private val categoryHelper: CategoryHelper,
        private val expensesWorkGroup: ExpensesWorkGroup,
        private val databaseRepository: DatabaseRepository,
        private val unitRepository: UnitRepository,
        private val currencyRepository: CurrencyRepository,
        private val planEventWorkGroup: PlanEventWorkGroup,
        private val planWorkGroup: PlanWorkGroup,
        private val rateRepository: RateRepository,
        private val getExpenseDataUseCase: GetExpenseDataUseCase
    ) : ViewModelProvider.Factory {
        @AssistedFactory
        interface Factory {
            fun create(@Assisted isExpense: Boolean): ExpensesViewModelFactory
        }

        /**
         * require throws IllegalArgumentException for any other class, so the unchecked cast to T
         * is reached only for ExpensesViewModel.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            require(modelClass == ExpensesViewModel::class.java)
            return ExpensesViewModel(
                isExpense, context, categoryHelper, expensesWorkGroup, databaseRepository,
                unitRepository, currencyRepository, planEventWorkGroup, planWorkGroup,
                rateRepository, getExpenseDataUseCase
            ) as T
        }
    }


    internal var journalSms: JournalSMS? = null
    internal var pendingUri: Uri? = null

    /** The rate loaded for the selected currency and date. */
    val expensesLiveData = MutableLiveData<Double>()
    val planLiveData = MutableLiveData<ExpenseInitialData?>()


    /**
     * Does nothing while pendingUri is null; otherwise launches PlanRecurrenceCoroutine with the
     * given URI and start date.
     */
    fun savePlan(planUri: Uri, startCalendar: Calendar) {
        if (pendingUri==null) {
            return
        }

        // Launched in viewModelScope, so the work is cancelled when the view model is cleared.
        viewModelScope.launch { PlanRecurrenceCoroutine(this@ExpensesViewModel, planUri, startCalendar) }
    }

    /**
     * These suspend entry points return whatever their coroutine function returns. They run in the
     * caller's coroutine, not in viewModelScope.
     */
    suspend fun saveExpense(state: Int, data: ExpenseAction.SaveExpenseAction) =
        SaveExpenseCoroutine(this, state, data)

    suspend fun loadPlan(planUri: Uri, isExpense: Boolean) = PlanEventSaveCoroutine(this, planUri, isExpense)

    suspend fun loadDraft(uri: Uri) = InitialDataLoadCoroutine(this, uri)

    suspend fun loadRate(date: Long, currency: String) = RateLoadCoroutine(this, date, currency)

    /**
     * True once the name has been used at least once. For example, a count of 0 gives false and 2
     * gives true, while a null count throws.
     */
    fun isNameTaken(qrName: String?): Boolean {
        return dataRepository.countQrCodeUsage(qrName)!! >= 1
    }

    fun setJournalSms(journalSms: JournalSMS) {
        this.journalSms = journalSms
    }

    /**
     * Always returns null at once. The base resolution runs later on the main thread inside
     * viewModelScope, so callers must observe the state instead of the return value.
     */
    override fun resolveCategorySelection(
        categoryId: Long?,
        subcategoryId: Long?
    ): Pair<Any, Any>? {
        viewModelScope.launch(Dispatchers.Main) {
            // Only the category requests are passed on; any other state is dropped.
            val state = super.resolveCategorySelection(categoryId, subcategoryId)?.first
            if (state is CategoryRequest || state is CategorySubCategoryRequest) updateState(state as ViewState)
        }
        return null
    }

    /**
     * Runs after the property initializers above it, and receives the isEditMode flag that the
     * factory fills from isExpense.
     */
    init {
        // The category field's suggestions: expense or income categories, as the editor's type.
        categoryHelper.updateCategoryList(isEditMode)
    }
}
