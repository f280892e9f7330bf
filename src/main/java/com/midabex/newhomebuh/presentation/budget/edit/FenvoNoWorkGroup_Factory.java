/*
 * Creates FenvoNoWorkGroup objects from a BudgetRepository, a ValidateCategoryUseCase and a
 * ValidateSumWithSupportZeroUseCase. It implements dagger's Factory, so get takes no arguments. It
 * resolves the three Providers on each call and passes the results to newInstance, which calls the
 * constructor. FenvoNoWorkGroup is also the type of one of the Providers consumed by
 * FenvoNoViewModel_FenvoNoViewModelFactory_Factory in this package.
 */
package com.midabex.newhomebuh.presentation.budget.edit;

import com.midabex.newhomebuh.domain.repositories.BudgetRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import validation.ValidateCategoryUseCase;
import usecases.ValidateSumWithSupportZeroUseCase;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class FenvoNoWorkGroup_Factory implements Factory<FenvoNoWorkGroup> {
  private final Provider<BudgetRepository> budgetRepositoryProvider;

  private final Provider<ValidateCategoryUseCase> validateCategoryUseCaseProvider;

  private final Provider<ValidateSumWithSupportZeroUseCase> validateSumWithSupportZeroUseCaseProvider;

  public FenvoNoWorkGroup_Factory(Provider<BudgetRepository> budgetRepositoryProvider,
      Provider<ValidateCategoryUseCase> validateCategoryUseCaseProvider,
      Provider<ValidateSumWithSupportZeroUseCase> validateSumWithSupportZeroUseCaseProvider) {
    this.budgetRepositoryProvider = budgetRepositoryProvider;
    this.validateCategoryUseCaseProvider = validateCategoryUseCaseProvider;
    this.validateSumWithSupportZeroUseCaseProvider = validateSumWithSupportZeroUseCaseProvider;
  }

  @Override
  public FenvoNoWorkGroup get() {
    // Providers are read in constructor order: budget repository, category validator, sum
    // validator. The three types differ, so a swap is caught by the compiler.
    return newInstance(budgetRepositoryProvider.get(), validateCategoryUseCaseProvider.get(), validateSumWithSupportZeroUseCaseProvider.get());
  }

  public static FenvoNoWorkGroup_Factory create(
      Provider<BudgetRepository> budgetRepositoryProvider,
      Provider<ValidateCategoryUseCase> validateCategoryUseCaseProvider,
      Provider<ValidateSumWithSupportZeroUseCase> validateSumWithSupportZeroUseCaseProvider) {
    return new FenvoNoWorkGroup_Factory(budgetRepositoryProvider, validateCategoryUseCaseProvider, validateSumWithSupportZeroUseCaseProvider);
  }

  /**
   * newInstance skips Providers for callers that already hold the three objects, and each call
   * yields a new FenvoNoWorkGroup.
   */
  public static FenvoNoWorkGroup newInstance(BudgetRepository budgetRepository,
      ValidateCategoryUseCase validateCategoryUseCase,
      ValidateSumWithSupportZeroUseCase validateSumWithSupportZeroUseCase) {
    return new FenvoNoWorkGroup(budgetRepository, validateCategoryUseCase, validateSumWithSupportZeroUseCase);
  }
}
