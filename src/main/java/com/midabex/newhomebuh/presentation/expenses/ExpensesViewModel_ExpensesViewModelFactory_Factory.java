/*
 * Builds ExpensesViewModel.ExpensesViewModelFactory objects whose isExpense flag is chosen by the
 * caller, while the other ten constructor arguments come from providers. The constructor or create
 * stores the ten providers; get(boolean) asks each one for a value and passes them with the flag
 * to newInstance, which calls the ExpensesViewModelFactory constructor in a fixed order. Unlike
 * ExpensesViewModel_Factory this class implements no provider interface, because a provider's get
 * takes no argument; ExpensesViewModel_ExpensesViewModelFactory_Factory_Impl wraps it to expose
 * the Factory interface instead.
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
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import app.backup.MelveVelRepository;
import usecases.GetExpenseDataUseCase;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ExpensesViewModel_ExpensesViewModelFactory_Factory {
  /**
   * The Context handed on to the view model factory; which Context this is gets settled by the
   * code that builds the provider.
   */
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
   * Each provider is stored unchanged with no null check, so a missing provider only fails, with a
   * NullPointerException, when get first calls it.
   */
  public ExpensesViewModel_ExpensesViewModelFactory_Factory(Provider<Context> contextProvider,
      Provider<CategoryHelper> categoryHelperProvider,
      Provider<ExpensesWorkGroup> expensesWorkGroupProvider,
      Provider<MelveVelRepository> databaseRepositoryProvider,
      Provider<UnitRepository> unitRepositoryProvider,
      Provider<CurrencyRepository> currencyRepositoryProvider,
      Provider<PlanEventWorkGroup> planEventWorkGroupProvider,
      Provider<PlanWorkGroup> planWorkGroupProvider,
      Provider<RateRepository> rateRepositoryProvider,
      Provider<GetExpenseDataUseCase> getExpenseDataUseCaseProvider) {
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

  /**
   * Example: get(true) fetches one value from each of the ten providers, from context through
   * getExpenseDataUseCase, and returns new ExpensesViewModelFactory(true, context, ...). A later
   * get(false) fetches all ten again rather than reusing the earlier values.
   */
  public ExpensesViewModel.ExpensesViewModelFactory get(boolean isExpense) {
    return newInstance(isExpense, contextProvider.get(), categoryHelperProvider.get(), expensesWorkGroupProvider.get(), databaseRepositoryProvider.get(), unitRepositoryProvider.get(), currencyRepositoryProvider.get(), planEventWorkGroupProvider.get(), planWorkGroupProvider.get(), rateRepositoryProvider.get(), getExpenseDataUseCaseProvider.get());
  }

  /**
   * Same as the constructor, taking the ten providers in the same order.
   */
  public static ExpensesViewModel_ExpensesViewModelFactory_Factory create(
      Provider<Context> contextProvider, Provider<CategoryHelper> categoryHelperProvider,
      Provider<ExpensesWorkGroup> expensesWorkGroupProvider,
      Provider<MelveVelRepository> databaseRepositoryProvider,
      Provider<UnitRepository> unitRepositoryProvider,
      Provider<CurrencyRepository> currencyRepositoryProvider,
      Provider<PlanEventWorkGroup> planEventWorkGroupProvider,
      Provider<PlanWorkGroup> planWorkGroupProvider, Provider<RateRepository> rateRepositoryProvider,
      Provider<GetExpenseDataUseCase> getExpenseDataUseCaseProvider) {
    return new ExpensesViewModel_ExpensesViewModelFactory_Factory(contextProvider, categoryHelperProvider, expensesWorkGroupProvider, databaseRepositoryProvider, unitRepositoryProvider, currencyRepositoryProvider, planEventWorkGroupProvider, planWorkGroupProvider, rateRepositoryProvider, getExpenseDataUseCaseProvider);
  }

  /**
   * Builds the factory from ready values with no provider lookups. The argument order, with the
   * flag first, has to match the ExpensesViewModelFactory constructor exactly.
   */
  public static ExpensesViewModel.ExpensesViewModelFactory newInstance(boolean isExpense,
      Context context, CategoryHelper categoryHelper, ExpensesWorkGroup expensesWorkGroup,
      MelveVelRepository databaseRepository, UnitRepository unitRepository,
      CurrencyRepository currencyRepository, PlanEventWorkGroup planEventWorkGroup,
      PlanWorkGroup planWorkGroup, RateRepository rateRepository,
      GetExpenseDataUseCase getExpenseDataUseCase) {
    return new ExpensesViewModel.ExpensesViewModelFactory(isExpense, context, categoryHelper, expensesWorkGroup, databaseRepository, unitRepository, currencyRepository, planEventWorkGroup, planWorkGroup, rateRepository, getExpenseDataUseCase);
  }
}
