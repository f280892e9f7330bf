/*
 * Builds a PlanViewModel from six providers: an expense flag, a Context, a CategoryHelper, a
 * MelveVelRepository, a UnitRepository and a CurrencyRepository. get() draws one value from each
 * provider per call, left to right in field order, and newInstance constructs a new view model
 * from them. Because the expense flag comes from a provider rather than from the caller, the
 * flag's value is fixed by whatever binding supplies that Boolean.
 */
package com.midabex.newhomebuh.presentation.plan;

import android.content.Context;

import com.midabex.newhomebuh.domain.repositories.CurrencyRepository;
import com.midabex.newhomebuh.domain.repositories.UnitRepository;
import com.midabex.newhomebuh.presentation.common.CategoryHelper;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import app.backup.MelveVelRepository;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class PlanViewModel_Factory implements Factory<PlanViewModel> {
  /**
   * Boxed Boolean that is unboxed into newInstance's boolean parameter. A null value throws
   * NullPointerException at the get() call.
   */
  private final Provider<Boolean> isExpenseProvider;

  private final Provider<Context> contextProvider;

  private final Provider<CategoryHelper> categoryHelperProvider;

  private final Provider<MelveVelRepository> databaseRepositoryProvider;

  private final Provider<UnitRepository> unitRepositoryProvider;

  private final Provider<CurrencyRepository> currencyRepositoryProvider;

  public PlanViewModel_Factory(Provider<Boolean> isExpenseProvider,
      Provider<Context> contextProvider, Provider<CategoryHelper> categoryHelperProvider,
      Provider<MelveVelRepository> databaseRepositoryProvider,
      Provider<UnitRepository> unitRepositoryProvider,
      Provider<CurrencyRepository> currencyRepositoryProvider) {
    this.isExpenseProvider = isExpenseProvider;
    this.contextProvider = contextProvider;
    this.categoryHelperProvider = categoryHelperProvider;
    this.databaseRepositoryProvider = databaseRepositoryProvider;
    this.unitRepositoryProvider = unitRepositoryProvider;
    this.currencyRepositoryProvider = currencyRepositoryProvider;
  }

  @Override
  public PlanViewModel get() {
    // The argument order must match newInstance and the PlanViewModel constructor. Every type
    // differs, so a swap would not compile.
    return newInstance(isExpenseProvider.get(), contextProvider.get(), categoryHelperProvider.get(), databaseRepositoryProvider.get(), unitRepositoryProvider.get(), currencyRepositoryProvider.get());
  }

  public static PlanViewModel_Factory create(Provider<Boolean> isExpenseProvider,
      Provider<Context> contextProvider, Provider<CategoryHelper> categoryHelperProvider,
      Provider<MelveVelRepository> databaseRepositoryProvider,
      Provider<UnitRepository> unitRepositoryProvider,
      Provider<CurrencyRepository> currencyRepositoryProvider) {
    return new PlanViewModel_Factory(isExpenseProvider, contextProvider, categoryHelperProvider, databaseRepositoryProvider, unitRepositoryProvider, currencyRepositoryProvider);
  }

  /**
   * Builds the view model directly when all six values are already at hand.
   */
  public static PlanViewModel newInstance(boolean isExpense, Context context,
      CategoryHelper categoryHelper, MelveVelRepository databaseRepository,
      UnitRepository unitRepository, CurrencyRepository currencyRepository) {
    return new PlanViewModel(isExpense, context, categoryHelper, databaseRepository, unitRepository, currencyRepository);
  }
}
