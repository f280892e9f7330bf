/*
 * Supplies BudgetListViewModel instances. get pulls a SavedStateHandle, a CurrencyRepository and a
 * BudgetListWorkGroup from their providers and passes them to newInstance, which calls the
 * constructor with the arguments in that same order. create is the static entry that wires in the
 * three providers. newInstance lets callers that already hold the values build the view model
 * without providers. The class keeps no state besides the providers, and each get call returns a
 * new view model.
 */
package com.midabex.newhomebuh.presentation.budget.list;

import androidx.lifecycle.SavedStateHandle;

import com.midabex.newhomebuh.domain.repositories.CurrencyRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class BudgetListViewModel_Factory implements Factory<BudgetListViewModel> {
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<CurrencyRepository> currencyRepositoryProvider;

  private final Provider<BudgetListWorkGroup> budgetListWorkGroupProvider;

  public BudgetListViewModel_Factory(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<CurrencyRepository> currencyRepositoryProvider,
      Provider<BudgetListWorkGroup> budgetListWorkGroupProvider) {
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.currencyRepositoryProvider = currencyRepositoryProvider;
    this.budgetListWorkGroupProvider = budgetListWorkGroupProvider;
  }

  @Override
  public BudgetListViewModel get() {
    // Providers are resolved on every call, in parameter order; if a provider throws, construction
    // stops before the constructor runs.
    return newInstance(savedStateHandleProvider.get(), currencyRepositoryProvider.get(), budgetListWorkGroupProvider.get());
  }

  public static BudgetListViewModel_Factory create(Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<CurrencyRepository> currencyRepositoryProvider,
      Provider<BudgetListWorkGroup> budgetListWorkGroupProvider) {
    return new BudgetListViewModel_Factory(savedStateHandleProvider, currencyRepositoryProvider, budgetListWorkGroupProvider);
  }

  /**
   * The parameter order here must stay in step with both get above and the BudgetListViewModel
   * constructor.
   */
  public static BudgetListViewModel newInstance(SavedStateHandle savedStateHandle,
      CurrencyRepository currencyRepository, BudgetListWorkGroup budgetListWorkGroup) {
    return new BudgetListViewModel(savedStateHandle, currencyRepository, budgetListWorkGroup);
  }
}
