/*
 * Builds the expenses editor view model. Dagger injects the repositories, use cases and work
 * groups, and the caller passes only the edit-mode flag when it creates the factory. The factory
 * passes all of these, unchanged and in order, to the view model's constructor.
 */
package app.expenses.di

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.backup.MelveVelRepository
import app.expenses.usecases.GetExpenseDataUseCase
import app.listeners.PlanImportUseCase
import app.planevent.PlanEventUriUseCase
import app.ui.base.CategoryStore
import com.midabex.newhomebuh.domain.repositories.CurrencyRepository
import com.midabex.newhomebuh.domain.repositories.RateRepository
import com.midabex.newhomebuh.domain.repositories.UnitRepository
import com.midabex.newhomebuh.presentation.expenses.ExpensesViewModel
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

/**
 * One factory is bound to one edit-mode value, so the editor in edit mode and in create mode each
 * need their own factory instance.
 */
class ExpensesViewModelFactory @AssistedInject constructor(
    @Assisted private val isEditMode: Boolean,
    private val context: Context,
    private val categoryHelper: CategoryStore,
    private val expensesWorkGroup: ExpensesWorkGroup,
    private val databaseRepository: MelveVelRepository,
    private val unitRepository: UnitRepository,
    private val currencyRepository: CurrencyRepository,
    private val planEventWorkGroup: PlanEventUriUseCase,
    private val planWorkGroup: PlanImportUseCase,
    private val rateRepository: RateRepository,
    private val getExpenseDataUseCase: GetExpenseDataUseCase
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Only ExpensesViewModel is supported; any other class fails with IllegalArgumentException
        // before construction.
        require(modelClass == ExpensesViewModel::class.java)
        // The unchecked cast to T matches the class checked above. Each call builds a new
        // instance, and ViewModelProvider decides whether an existing one in the store is reused
        // instead.
        return ExpensesViewModel(
            isEditMode,
            context,
            categoryHelper,
            expensesWorkGroup,
            databaseRepository,
            unitRepository,
            currencyRepository,
            planEventWorkGroup,
            planWorkGroup,
            rateRepository,
            getExpenseDataUseCase
        ) as T
    }
}
