/*
 * Dagger-generated assisted factory that builds a BudgetListViewModelFactory for the given
 * SavedStateRegistryOwner. It hands the work to CurrencyViewModelCreator, which supplies the
 * repositories.
 */
package app.budget.list;

import androidx.savedstate.SavedStateRegistryOwner;

import com.midabex.newhomebuh.presentation.budget.list.BudgetListViewModel$BudgetListViewModelFactory$Factory;

import dagger.internal.DaggerGenerated;

@DaggerGenerated
public final class BudgetListViewModelFactoryImpl implements BudgetListViewModel$BudgetListViewModelFactory$Factory {
    private final CurrencyViewModelCreator creator;

    public BudgetListViewModelFactoryImpl(CurrencyViewModelCreator gen) {
        this.creator = gen;
    }

    @Override
    public final BudgetListViewModelFactory create(SavedStateRegistryOwner savedStateRegistryOwner) {
        // Each call returns a new factory bound to this owner.
        return creator.createViewModel(savedStateRegistryOwner);
    }
}
