/*
 * Dagger Factory that assembles an ExpensesWorkGroup from ten use-case providers plus
 * ExpensesRepositoryFactory. Each get call requests every dependency again and returns a new
 * ExpensesWorkGroup; nothing is held between calls, so reuse of any use case depends on how its
 * provider is scoped. Constructor parameters map to fields by position, and get passes them on in
 * that same fixed order.
 */
package app.expenses.di;

import interactors.ExpensesUseCaseImpl;

import app.di.ExpensesRepositoryFactory;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ExpensesViewModelProviderFactory implements Factory<ExpensesWorkGroup> {
	private final Provider<usecases.CurrencyUseCase> currencyUseCaseProvider;
	private final Provider<usecases.ValidateCategoryUseCase> validateCategoryUseCaseProvider;
	private final Provider<usecases.ValidateSubcategoryUseCase> validateSubcategoryUseCaseProvider;
	private final Provider<usecases.ValidateCategoryEnteredUseCase> validateCategoryEnteredUseCaseProvider;
	private final Provider<usecases.ValidateSubcategoryEnteredUseCase> validateSubcategoryEnteredUseCaseProvider;
	private final Provider<usecases.ValidateExpenseUseCase> validateExpenseUseCaseProvider;
	private final Provider<usecases.TagUseCase> tagUseCaseProvider;
	private final Provider<usecases.CurrencyRateUseCase> currencyRateUseCaseProvider;
	private final Provider<usecases.ValidateDiscountUseCase> validateDiscountUseCaseProvider;
	private final Provider<usecases.ValidateQuantityUseCase> validateQuantityUseCaseProvider;
	/**
	 * Not a Provider field; its get result is cast to ExpensesUseCaseImpl, so it must produce that
	 * concrete class.
	 */
	private final ExpensesRepositoryFactory expensesRepositoryFactory;

	/**
	 * Parameters are raw Provider types, so swapping two of them still compiles and only fails as
	 * a ClassCastException once get casts the results.
	 */
	public ExpensesViewModelProviderFactory(Provider currencyUseCaseProvider, Provider validateCategoryUseCaseProvider, Provider validateSubcategoryUseCaseProvider, Provider validateCategoryEnteredUseCaseProvider, Provider validateSubcategoryEnteredUseCaseProvider, Provider validateExpenseUseCaseProvider, Provider tagUseCaseProvider, Provider currencyRateUseCaseProvider, Provider validateDiscountUseCaseProvider, Provider validateQuantityUseCaseProvider, ExpensesRepositoryFactory expensesRepositoryFactory) {
		this.currencyUseCaseProvider = currencyUseCaseProvider;
		this.validateCategoryUseCaseProvider = validateCategoryUseCaseProvider;
		this.validateSubcategoryUseCaseProvider = validateSubcategoryUseCaseProvider;
		this.validateCategoryEnteredUseCaseProvider = validateCategoryEnteredUseCaseProvider;
		this.validateSubcategoryEnteredUseCaseProvider = validateSubcategoryEnteredUseCaseProvider;
		this.validateExpenseUseCaseProvider = validateExpenseUseCaseProvider;
		this.tagUseCaseProvider = tagUseCaseProvider;
		this.currencyRateUseCaseProvider = currencyRateUseCaseProvider;
		this.validateDiscountUseCaseProvider = validateDiscountUseCaseProvider;
		this.validateQuantityUseCaseProvider = validateQuantityUseCaseProvider;
		this.expensesRepositoryFactory = expensesRepositoryFactory;
	}

	@Override
	public final ExpensesWorkGroup get() {
		// Argument order mirrors the ExpensesWorkGroup constructor; providers are asked left to
		// right, so one that throws stops creation before the later ones run.
		return new ExpensesWorkGroup(
			((usecases.CurrencyUseCase) currencyUseCaseProvider.get()),
			((usecases.ValidateCategoryUseCase) validateCategoryUseCaseProvider.get()),
			((usecases.ValidateSubcategoryUseCase) validateSubcategoryUseCaseProvider.get()),
			((usecases.ValidateCategoryEnteredUseCase) validateCategoryEnteredUseCaseProvider.get()),
			((usecases.ValidateSubcategoryEnteredUseCase) validateSubcategoryEnteredUseCaseProvider.get()),
			((usecases.ValidateExpenseUseCase) validateExpenseUseCaseProvider.get()),
			((usecases.TagUseCase) tagUseCaseProvider.get()),
			((usecases.CurrencyRateUseCase) currencyRateUseCaseProvider.get()),
			((usecases.ValidateDiscountUseCase) validateDiscountUseCaseProvider.get()),
			((usecases.ValidateQuantityUseCase) validateQuantityUseCaseProvider.get()),
			((ExpensesUseCaseImpl) expensesRepositoryFactory.get())
		);
	}
}
