/*
 * Builds BudgetListViewModel.BudgetListViewModelFactory objects from one caller-supplied value,
 * the SavedStateRegistryOwner, and two dependencies pulled from providers. get(owner) resolves the
 * CurrencyRepository and BudgetListWorkGroup providers at call time and hands all three values to
 * newInstance, which only calls the constructor. The class implements no Dagger Factory interface
 * because its get takes an argument. BudgetListViewModel_BudgetListViewModelFactory_Factory_Impl
 * reaches it by forwarding the nested Factory interface's create(owner) here.
 */
package com.midabex.newhomebuh.presentation.budget.list;

import androidx.savedstate.SavedStateRegistryOwner;

import com.midabex.newhomebuh.domain.repositories.CurrencyRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class BudgetListViewModel_BudgetListViewModelFactory_Factory {
  private final Provider<CurrencyRepository> currencyRepositoryProvider;

  private final Provider<BudgetListWorkGroup> budgetListWorkGroupProvider;

  public BudgetListViewModel_BudgetListViewModelFactory_Factory(
      Provider<CurrencyRepository> currencyRepositoryProvider,
      Provider<BudgetListWorkGroup> budgetListWorkGroupProvider) {
    this.currencyRepositoryProvider = currencyRepositoryProvider;
    this.budgetListWorkGroupProvider = budgetListWorkGroupProvider;
  }

  public static BudgetListViewModel_BudgetListViewModelFactory_Factory create(
      Provider<CurrencyRepository> currencyRepositoryProvider,
      Provider<BudgetListWorkGroup> budgetListWorkGroupProvider) {
    return new BudgetListViewModel_BudgetListViewModelFactory_Factory(currencyRepositoryProvider, budgetListWorkGroupProvider);
  }

  /**
   * This is static so that callers holding all three values can skip the providers; the argument
   * order must match the constructor's, with owner first.
   */
  public static BudgetListViewModel.BudgetListViewModelFactory newInstance(
      SavedStateRegistryOwner owner, CurrencyRepository currencyRepository,
      BudgetListWorkGroup budgetListWorkGroup) {
    return new BudgetListViewModel.BudgetListViewModelFactory(owner, currencyRepository, budgetListWorkGroup);
  }

  /**
   * Both providers are read anew on each call, so two calls with the same owner still return two
   * separate factory objects.
   */
  public BudgetListViewModel.BudgetListViewModelFactory get(SavedStateRegistryOwner owner) {
    return newInstance(owner, currencyRepositoryProvider.get(), budgetListWorkGroupProvider.get());
  }
}
