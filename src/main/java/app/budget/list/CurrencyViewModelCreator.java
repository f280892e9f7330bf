/*
 * Dagger-generated helper that builds a BudgetListViewModelFactory. It combines a
 * SavedStateRegistryOwner, a CurrencyRepository and a BudgetListWorkGroup from
 * BudgetScreenStateFactory.
 */
package app.budget.list;

import androidx.savedstate.SavedStateRegistryOwner;

import com.midabex.newhomebuh.domain.repositories.CurrencyRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class CurrencyViewModelCreator {
    private final Provider<CurrencyRepository> currencyRepositoryProvider;
    private final BudgetScreenStateFactory factory;

    /**
     * The currency provider is a raw Provider, so a wrong element type surfaces only as a
     * ClassCastException at the cast in createViewModel.
     */
    public CurrencyViewModelCreator(Provider currencyRepository, BudgetScreenStateFactory creationDataProvider) {
        this.currencyRepositoryProvider = currencyRepository;
        this.factory = creationDataProvider;
    }

    public final BudgetListViewModelFactory createViewModel(SavedStateRegistryOwner savedStateRegistryOwner) {
        // Both dependencies are fetched on each call; the factory's get builds a new work group
        // every time.
        Object currencyRepository = this.currencyRepositoryProvider.get();
        Object screenState = this.factory.get();
        return new BudgetListViewModelFactory(savedStateRegistryOwner, (CurrencyRepository) currencyRepository, (BudgetListWorkGroup) screenState);
    }
}
