package com.midabex.newhomebuh.presentation.plan

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.backup.DatabaseRepository
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.midabex.melvevel.PlanExpensesContract
import com.midabex.melvevel.PlanIncomesContract
import com.midabex.newhomebuh.presentation.common.mvi.ViewState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.midabex.newhomebuh.presentation.common.CategoryHelper
import com.midabex.newhomebuh.domain.repositories.CurrencyRepository
import com.midabex.newhomebuh.domain.repositories.UnitRepository
import com.midabex.newhomebuh.presentation.common.BaseActivityViewModel
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

/**
 * Adds the plan count. isExpenses and the repositories are passed unchanged to the base view
 * model.
 */
class PlanViewModel(
    private val isExpenses: Boolean,
    private val appContext: Context,
    categoryStore: CategoryHelper,
    databaseRepository: DatabaseRepository,
    unitRepository: UnitRepository,
    currencyRepository: CurrencyRepository,
): BaseActivityViewModel<ViewState> (
    isExpenses,
    appContext,
    categoryStore,
    databaseRepository,
    unitRepository,
    currencyRepository
) {
    /** Number of saved plan operations of this kind; the editor's free-version limit reads it. */
    fun planCount(): LiveData<Int> = MutableLiveData<Int>().also { count ->
        viewModelScope.launch(Dispatchers.IO) {
            val uri = if (isExpenses) PlanExpensesContract.contentUri else PlanIncomesContract.contentUri
            appContext.contentResolver.query(uri, null, null, null, null)?.use { count.postValue(it.count) }
        }
    }

    init {
        // The category field's suggestions: expense or income categories, as the editor's type.
        categoryStore.updateCategoryList(isExpenses)
    }

    /**
     * isExpenses comes from the caller through assisted injection, and the other arguments come
     * from the dependency graph.
     */
    class PlanViewModelFactory @AssistedInject constructor(
        @Assisted private val isExpenses: Boolean,
        private val context: Context,
        private val categoryHelper: CategoryHelper,
        private val databaseRepository: DatabaseRepository,
        private val unitRepository: UnitRepository,
        private val currencyRepository: CurrencyRepository,
    ) : ViewModelProvider.Factory {
        @AssistedFactory
        interface Factory {
            /**
             * isExpenses comes from the caller at creation time rather than from injection, so one
             * factory covers both values.
             */
            fun create(@Assisted isExpenses: Boolean): PlanViewModelFactory
        }

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Only PlanViewModel can be built. Any other class throws IllegalArgumentException.
            require(modelClass == PlanViewModel::class.java)
            return PlanViewModel(isExpenses, context, categoryHelper, databaseRepository, unitRepository, currencyRepository) as T
        }
    }
}
