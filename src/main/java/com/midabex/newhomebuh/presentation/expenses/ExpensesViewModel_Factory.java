/*
 * Builds ExpensesViewModel objects from eleven providers, one of which supplies the isExpense
 * flag, so here the flag is fixed by the binding rather than passed by the caller as in
 * ExpensesViewModel_ExpensesViewModelFactory_Factory. The constructor or create stores the
 * providers; get reads each once and passes the values to newInstance, which calls the
 * ExpensesViewModel constructor. Because the class implements Factory, it can be used wherever a
 * provider of ExpensesViewModel is expected.
 */
package com.midabex.newhomebuh.presentation.expenses;

import android.content.Context;

import com.midabex.newhomebuh.domain.repositories.CurrencyRepository;
import com.midabex.newhomebuh.domain.repositories.RateRepository;
import com.midabex.newhomebuh.domain.repositories.UnitRepository;
import com.midabex.newhomebuh.presentation.common.CategoryHelper;
import com.midabex.newhomebuh.presentation.plan.PlanWorkGroup;
import com.midabex.newhomebuh.presentation.plan.event.PlanEventWorkGroup;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import app.backup.MelveVelRepository;
import usecases.GetExpenseDataUseCase;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ExpensesViewModel_Factory implements Factory<ExpensesViewModel> {
  /**
   * Its Boolean is unboxed when get passes it to newInstance, so a provider that returns null
   * makes get throw a NullPointerException.
   */
  private final Provider<Boolean> isExpenseProvider;

  private final Provider<Context> contextProvider;

  private final Provider<CategoryHelper> categoryHelperProvider;

  private final Provider<ExpensesWorkGroup> expensesWorkGroupProvider;

  private final Provider<MelveVelRepository> databaseRepositoryProvider;

  private final Provider<UnitRepository> unitRepositoryProvider;

  private final Provider<CurrencyRepository> currencyRepositoryProvider;

  private final Provider<PlanEventWorkGroup> planEventWorkGroupProvider;

  private final Provider<PlanWorkGroup> planWorkGroupProvider;

  private final Provider<RateRepository> rateRepositoryProvider;

  private final Provider<GetExpenseDataUseCase> getExpenseDataUseCaseProvider;

  /**
   * The providers are stored without checks; a null provider is only noticed when get calls it,
   * which throws a NullPointerException at that point.
   */
  public ExpensesViewModel_Factory(Provider<Boolean> isExpenseProvider,
      Provider<Context> contextProvider, Provider<CategoryHelper> categoryHelperProvider,
      Provider<ExpensesWorkGroup> expensesWorkGroupProvider,
      Provider<MelveVelRepository> databaseRepositoryProvider,
      Provider<UnitRepository> unitRepositoryProvider,
      Provider<CurrencyRepository> currencyRepositoryProvider,
      Provider<PlanEventWorkGroup> planEventWorkGroupProvider,
      Provider<PlanWorkGroup> planWorkGroupProvider,
      Provider<RateRepository> rateRepositoryProvider,
      Provider<GetExpenseDataUseCase> getExpenseDataUseCaseProvider) {
    this.isExpenseProvider = isExpenseProvider;
    this.contextProvider = contextProvider;
    this.categoryHelperProvider = categoryHelperProvider;
    this.expensesWorkGroupProvider = expensesWorkGroupProvider;
    this.databaseRepositoryProvider = databaseRepositoryProvider;
    this.unitRepositoryProvider = unitRepositoryProvider;
    this.currencyRepositoryProvider = currencyRepositoryProvider;
    this.planEventWorkGroupProvider = planEventWorkGroupProvider;
    this.planWorkGroupProvider = planWorkGroupProvider;
    this.rateRepositoryProvider = rateRepositoryProvider;
    this.getExpenseDataUseCaseProvider = getExpenseDataUseCaseProvider;
  }

  @Override
  public ExpensesViewModel get() {
    // Example: if isExpenseProvider yields false, get fetches the ten other values in field order
    // and returns new ExpensesViewModel(false, context, categoryHelper, ...,
    // getExpenseDataUseCase). Each call builds a separate view model and fetches every dependency
    // again, so two calls share a dependency only when a provider hands back the same object.
    return newInstance(isExpenseProvider.get(), contextProvider.get(), categoryHelperProvider.get(), expensesWorkGroupProvider.get(), databaseRepositoryProvider.get(), unitRepositoryProvider.get(), currencyRepositoryProvider.get(), planEventWorkGroupProvider.get(), planWorkGroupProvider.get(), rateRepositoryProvider.get(), getExpenseDataUseCaseProvider.get());
  }

  /**
   * Same as the constructor, with the providers in the same order; it is the static alternative to
   * calling new.
   */
  public static ExpensesViewModel_Factory create(Provider<Boolean> isExpenseProvider,
      Provider<Context> contextProvider, Provider<CategoryHelper> categoryHelperProvider,
      Provider<ExpensesWorkGroup> expensesWorkGroupProvider,
      Provider<MelveVelRepository> databaseRepositoryProvider,
      Provider<UnitRepository> unitRepositoryProvider,
      Provider<CurrencyRepository> currencyRepositoryProvider,
      Provider<PlanEventWorkGroup> planEventWorkGroupProvider,
      Provider<PlanWorkGroup> planWorkGroupProvider, Provider<RateRepository> rateRepositoryProvider,
      Provider<GetExpenseDataUseCase> getExpenseDataUseCaseProvider) {
    return new ExpensesViewModel_Factory(isExpenseProvider, contextProvider, categoryHelperProvider, expensesWorkGroupProvider, databaseRepositoryProvider, unitRepositoryProvider, currencyRepositoryProvider, planEventWorkGroupProvider, planWorkGroupProvider, rateRepositoryProvider, getExpenseDataUseCaseProvider);
  }

  /**
   * Constructs the view model straight from given values. The flag is a primitive here, so no
   * unboxing happens, and the parameter order must match the ExpensesViewModel constructor.
   */
  public static ExpensesViewModel newInstance(boolean isExpense, Context context,
      CategoryHelper categoryHelper, ExpensesWorkGroup expensesWorkGroup,
      MelveVelRepository databaseRepository, UnitRepository unitRepository,
      CurrencyRepository currencyRepository, PlanEventWorkGroup planEventWorkGroup,
      PlanWorkGroup planWorkGroup, RateRepository rateRepository,
      GetExpenseDataUseCase getExpenseDataUseCase) {
    return new ExpensesViewModel(isExpense, context, categoryHelper, expensesWorkGroup, databaseRepository, unitRepository, currencyRepository, planEventWorkGroup, planWorkGroup, rateRepository, getExpenseDataUseCase);
  }
}
