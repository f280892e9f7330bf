/*
 * Produces PlanViewModel.PlanViewModelFactory objects. The expense flag is chosen by the caller at
 * call time, while the Context, CategoryHelper, MelveVelRepository, UnitRepository and
 * CurrencyRepository come from providers. This differs from the plain view model factory, which
 * takes the flag from a provider. The class does not implement Dagger's Factory interface, because
 * get needs an argument, and the _Impl class adapts it to the interface callers use.
 */
package com.midabex.newhomebuh.presentation.plan;

import android.content.Context;

import com.midabex.newhomebuh.domain.repositories.CurrencyRepository;
import com.midabex.newhomebuh.domain.repositories.UnitRepository;
import com.midabex.newhomebuh.presentation.common.CategoryHelper;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import app.backup.MelveVelRepository;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PlanViewModel_PlanViewModelFactory_Factory {
  private final Provider<Context> contextProvider;

  private final Provider<CategoryHelper> categoryHelperProvider;

  private final Provider<MelveVelRepository> databaseRepositoryProvider;

  private final Provider<UnitRepository> unitRepositoryProvider;

  private final Provider<CurrencyRepository> currencyRepositoryProvider;

  public PlanViewModel_PlanViewModelFactory_Factory(Provider<Context> contextProvider,
      Provider<CategoryHelper> categoryHelperProvider,
      Provider<MelveVelRepository> databaseRepositoryProvider,
      Provider<UnitRepository> unitRepositoryProvider,
      Provider<CurrencyRepository> currencyRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.categoryHelperProvider = categoryHelperProvider;
    this.databaseRepositoryProvider = databaseRepositoryProvider;
    this.unitRepositoryProvider = unitRepositoryProvider;
    this.currencyRepositoryProvider = currencyRepositoryProvider;
  }

  /**
   * Each call fetches all five provided values again and returns a new factory. For example,
   * get(true) and get(false) give two independent factories that differ only in the flag.
   */
  public PlanViewModel.PlanViewModelFactory get(boolean isExpense) {
    return newInstance(isExpense, contextProvider.get(), categoryHelperProvider.get(), databaseRepositoryProvider.get(), unitRepositoryProvider.get(), currencyRepositoryProvider.get());
  }

  public static PlanViewModel_PlanViewModelFactory_Factory create(
      Provider<Context> contextProvider, Provider<CategoryHelper> categoryHelperProvider,
      Provider<MelveVelRepository> databaseRepositoryProvider,
      Provider<UnitRepository> unitRepositoryProvider,
      Provider<CurrencyRepository> currencyRepositoryProvider) {
    return new PlanViewModel_PlanViewModelFactory_Factory(contextProvider, categoryHelperProvider, databaseRepositoryProvider, unitRepositoryProvider, currencyRepositoryProvider);
  }

  /**
   * The flag is the first parameter, ahead of the provided dependencies, matching
   * PlanViewModelFactory's constructor.
   */
  public static PlanViewModel.PlanViewModelFactory newInstance(boolean isExpense, Context context,
      CategoryHelper categoryHelper, MelveVelRepository databaseRepository,
      UnitRepository unitRepository, CurrencyRepository currencyRepository) {
    return new PlanViewModel.PlanViewModelFactory(isExpense, context, categoryHelper, databaseRepository, unitRepository, currencyRepository);
  }
}
