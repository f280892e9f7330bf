/*
 * Supplies BudgetListWorkGroup instances built from a BudgetListRepository and an
 * OperationListRepository. get resolves both providers and passes the results to newInstance,
 * which calls the two-argument constructor. create only wraps the two providers in a new factory.
 * Each get call constructs a new BudgetListWorkGroup, and the factory holds nothing but the two
 * providers.
 */
package com.midabex.newhomebuh.presentation.budget.list;

import com.midabex.newhomebuh.domain.repositories.BudgetListRepository;
import com.midabex.newhomebuh.domain.repositories.OperationListRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class BudgetListWorkGroup_Factory implements Factory<BudgetListWorkGroup> {
  private final Provider<BudgetListRepository> budgetListRepositoryProvider;

  private final Provider<OperationListRepository> operationListRepositoryProvider;

  public BudgetListWorkGroup_Factory(Provider<BudgetListRepository> budgetListRepositoryProvider,
      Provider<OperationListRepository> operationListRepositoryProvider) {
    this.budgetListRepositoryProvider = budgetListRepositoryProvider;
    this.operationListRepositoryProvider = operationListRepositoryProvider;
  }

  @Override
  public BudgetListWorkGroup get() {
    // The repositories are fetched on each call, so any sharing of repository instances comes from
    // the providers themselves.
    return newInstance(budgetListRepositoryProvider.get(), operationListRepositoryProvider.get());
  }

  public static BudgetListWorkGroup_Factory create(
      Provider<BudgetListRepository> budgetListRepositoryProvider,
      Provider<OperationListRepository> operationListRepositoryProvider) {
    return new BudgetListWorkGroup_Factory(budgetListRepositoryProvider, operationListRepositoryProvider);
  }

  public static BudgetListWorkGroup newInstance(BudgetListRepository budgetListRepository,
      OperationListRepository operationListRepository) {
    return new BudgetListWorkGroup(budgetListRepository, operationListRepository);
  }
}
