/*
 * Builds ExpensesWorkGroup objects for Dagger from eleven providers: ten validation use cases and
 * one use case that inserts an expense or income. The constructor and the static create method
 * only store the providers, and nothing is resolved until get() runs. Each get() asks every
 * provider for an instance and hands them, in a fixed order, to newInstance, which calls the
 * ExpensesWorkGroup constructor. newInstance can also be called directly with ready-made objects,
 * which skips the providers.
 */
package com.midabex.newhomebuh.presentation.expenses;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import usecases.InsertExpenseOrIncomeUseCase;
import validation.ValidateAccountUseCase;
import validation.ValidateCategoryEnteredUseCase;
import validation.ValidateCategoryUseCase;
import validation.ValidateCurrencyRateUseCase;
import validation.ValidateCurrencyUseCase;
import validation.ValidateDiscountUseCase;
import validation.ValidateQuantityUseCase;
import validation.ValidateSubcategoryEnteredUseCase;
import validation.ValidateSubcategoryUseCase;
import validation.ValidateSumUseCase;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ExpensesWorkGroup_Factory implements Factory<ExpensesWorkGroup> {
  /**
   * Each field holds a Provider rather than the dependency itself. Which instance is used is
   * therefore decided by the provider's own binding at each get() call, not once at construction.
   */
  private final Provider<ValidateAccountUseCase> validateAccountUseCaseProvider;

  private final Provider<ValidateCategoryUseCase> validateCategoryUseCaseProvider;

  private final Provider<ValidateSubcategoryUseCase> validateSubcategoryUseCaseProvider;

  private final Provider<ValidateCategoryEnteredUseCase> validateCategoryEnteredUseCaseProvider;

  private final Provider<ValidateSubcategoryEnteredUseCase> validateSubcategoryEnteredUseCaseProvider;

  private final Provider<ValidateSumUseCase> validateSumUseCaseProvider;

  private final Provider<ValidateCurrencyUseCase> validateCurrencyUseCaseProvider;

  private final Provider<ValidateCurrencyRateUseCase> validateCurrencyRateUseCaseProvider;

  private final Provider<ValidateDiscountUseCase> validateDiscountUseCaseProvider;

  private final Provider<ValidateQuantityUseCase> validateQuantityUseCaseProvider;

  /**
   * The insert use case is the only dependency that is not a validator, and it is fetched last in
   * get().
   */
  private final Provider<InsertExpenseOrIncomeUseCase> insertExpenseOrIncomeUseCaseProvider;

  /**
   * Only copies references. No provider is called and none is checked for null, so a null provider
   * shows up only as a NullPointerException when get() reaches it.
   */
  public ExpensesWorkGroup_Factory(Provider<ValidateAccountUseCase> validateAccountUseCaseProvider,
      Provider<ValidateCategoryUseCase> validateCategoryUseCaseProvider,
      Provider<ValidateSubcategoryUseCase> validateSubcategoryUseCaseProvider,
      Provider<ValidateCategoryEnteredUseCase> validateCategoryEnteredUseCaseProvider,
      Provider<ValidateSubcategoryEnteredUseCase> validateSubcategoryEnteredUseCaseProvider,
      Provider<ValidateSumUseCase> validateSumUseCaseProvider,
      Provider<ValidateCurrencyUseCase> validateCurrencyUseCaseProvider,
      Provider<ValidateCurrencyRateUseCase> validateCurrencyRateUseCaseProvider,
      Provider<ValidateDiscountUseCase> validateDiscountUseCaseProvider,
      Provider<ValidateQuantityUseCase> validateQuantityUseCaseProvider,
      Provider<InsertExpenseOrIncomeUseCase> insertExpenseOrIncomeUseCaseProvider) {
    this.validateAccountUseCaseProvider = validateAccountUseCaseProvider;
    this.validateCategoryUseCaseProvider = validateCategoryUseCaseProvider;
    this.validateSubcategoryUseCaseProvider = validateSubcategoryUseCaseProvider;
    this.validateCategoryEnteredUseCaseProvider = validateCategoryEnteredUseCaseProvider;
    this.validateSubcategoryEnteredUseCaseProvider = validateSubcategoryEnteredUseCaseProvider;
    this.validateSumUseCaseProvider = validateSumUseCaseProvider;
    this.validateCurrencyUseCaseProvider = validateCurrencyUseCaseProvider;
    this.validateCurrencyRateUseCaseProvider = validateCurrencyRateUseCaseProvider;
    this.validateDiscountUseCaseProvider = validateDiscountUseCaseProvider;
    this.validateQuantityUseCaseProvider = validateQuantityUseCaseProvider;
    this.insertExpenseOrIncomeUseCaseProvider = insertExpenseOrIncomeUseCaseProvider;
  }

  @Override
  public ExpensesWorkGroup get() {
    // Java evaluates the arguments left to right, so the providers are asked in declaration order,
    // with the account validator first and the insert use case last. If one provider throws, the
    // ones after it are never called and no ExpensesWorkGroup is made. Every call builds a new
    // ExpensesWorkGroup.
    return newInstance(validateAccountUseCaseProvider.get(), validateCategoryUseCaseProvider.get(), validateSubcategoryUseCaseProvider.get(), validateCategoryEnteredUseCaseProvider.get(), validateSubcategoryEnteredUseCaseProvider.get(), validateSumUseCaseProvider.get(), validateCurrencyUseCaseProvider.get(), validateCurrencyRateUseCaseProvider.get(), validateDiscountUseCaseProvider.get(), validateQuantityUseCaseProvider.get(), insertExpenseOrIncomeUseCaseProvider.get());
  }

  /**
   * Static entry point with the same parameter list as the constructor, so callers can build the
   * factory without naming the constructor. It forwards the eleven providers unchanged and in the
   * same order.
   */
  public static ExpensesWorkGroup_Factory create(
      Provider<ValidateAccountUseCase> validateAccountUseCaseProvider,
      Provider<ValidateCategoryUseCase> validateCategoryUseCaseProvider,
      Provider<ValidateSubcategoryUseCase> validateSubcategoryUseCaseProvider,
      Provider<ValidateCategoryEnteredUseCase> validateCategoryEnteredUseCaseProvider,
      Provider<ValidateSubcategoryEnteredUseCase> validateSubcategoryEnteredUseCaseProvider,
      Provider<ValidateSumUseCase> validateSumUseCaseProvider,
      Provider<ValidateCurrencyUseCase> validateCurrencyUseCaseProvider,
      Provider<ValidateCurrencyRateUseCase> validateCurrencyRateUseCaseProvider,
      Provider<ValidateDiscountUseCase> validateDiscountUseCaseProvider,
      Provider<ValidateQuantityUseCase> validateQuantityUseCaseProvider,
      Provider<InsertExpenseOrIncomeUseCase> insertExpenseOrIncomeUseCaseProvider) {
    return new ExpensesWorkGroup_Factory(validateAccountUseCaseProvider, validateCategoryUseCaseProvider, validateSubcategoryUseCaseProvider, validateCategoryEnteredUseCaseProvider, validateSubcategoryEnteredUseCaseProvider, validateSumUseCaseProvider, validateCurrencyUseCaseProvider, validateCurrencyRateUseCaseProvider, validateDiscountUseCaseProvider, validateQuantityUseCaseProvider, insertExpenseOrIncomeUseCaseProvider);
  }

  /**
   * Argument order must match the ExpensesWorkGroup constructor exactly. All eleven parameter
   * types differ, so a swap would fail to compile rather than silently wire the wrong use case.
   */
  public static ExpensesWorkGroup newInstance(ValidateAccountUseCase validateAccountUseCase,
      ValidateCategoryUseCase validateCategoryUseCase,
      ValidateSubcategoryUseCase validateSubcategoryUseCase,
      ValidateCategoryEnteredUseCase validateCategoryEnteredUseCase,
      ValidateSubcategoryEnteredUseCase validateSubcategoryEnteredUseCase,
      ValidateSumUseCase validateSumUseCase, ValidateCurrencyUseCase validateCurrencyUseCase,
      ValidateCurrencyRateUseCase validateCurrencyRateUseCase,
      ValidateDiscountUseCase validateDiscountUseCase,
      ValidateQuantityUseCase validateQuantityUseCase,
      InsertExpenseOrIncomeUseCase insertExpenseOrIncomeUseCase) {
    return new ExpensesWorkGroup(validateAccountUseCase, validateCategoryUseCase, validateSubcategoryUseCase, validateCategoryEnteredUseCase, validateSubcategoryEnteredUseCase, validateSumUseCase, validateCurrencyUseCase, validateCurrencyRateUseCase, validateDiscountUseCase, validateQuantityUseCase, insertExpenseOrIncomeUseCase);
  }
}
