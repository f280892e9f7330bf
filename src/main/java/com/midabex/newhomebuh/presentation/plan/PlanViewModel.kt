package com.midabex.newhomebuh.presentation.plan

import android.content.Context
import app.backup.MelveVelRepository
import app.budget.state.ActionViewState
import app.ui.base.CategoryStore
import com.midabex.newhomebuh.domain.repositories.CurrencyRepository
import com.midabex.newhomebuh.domain.repositories.UnitRepository
import com.midabex.newhomebuh.presentation.common.BaseActivityViewModel
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory

/**
 * Adds no members of its own. isExpenses and the repositories are passed unchanged to the base
 * view model.
 */
class PlanViewModel(
    isExpenses: Boolean,
    appContext: Context,
    categoryStore: CategoryStore,
    databaseRepository: MelveVelRepository,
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
    // Holder for the assisted factory that builds the view model provider factory
    class PlanViewModelFactory {
        @AssistedFactory
        interface Factory {
            /**
             * isExpenses comes from the caller at creation time rather than from injection, so one
             * factory covers both values.
             */
            fun create(@Assisted isExpenses: Boolean): app.listeners.PlanViewModelFactory
        }
    }
}
