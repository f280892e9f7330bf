package com.midabex.newhomebuh.presentation.plan

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.backup.DatabaseRepository
import app.budget.state.ActionViewState
import com.midabex.newhomebuh.presentation.common.CategoryHelper
import com.midabex.newhomebuh.domain.repositories.CurrencyRepository
import com.midabex.newhomebuh.domain.repositories.UnitRepository
import com.midabex.newhomebuh.presentation.common.BaseActivityViewModel
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

/**
 * Adds no members of its own. isExpenses and the repositories are passed unchanged to the base
 * view model.
 */
class PlanViewModel(
    isExpenses: Boolean,
    appContext: Context,
    categoryStore: CategoryHelper,
    databaseRepository: DatabaseRepository,
    unitRepository: UnitRepository,
    currencyRepository: CurrencyRepository,
): BaseActivityViewModel<ActionViewState> (
    isExpenses,
    appContext,
    categoryStore,
    databaseRepository,
    unitRepository,
    currencyRepository
) {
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
