/*
 * Builds CreditWorkGroup objects for dependency injection from twelve providers: seven validation
 * use cases, one insert use case and four repositories. The constructor, or the static create that
 * wraps it, only stores the providers, and nothing is resolved until get() runs. get() then pulls
 * one value from each provider and passes them, in a fixed position order, through newInstance to
 * the CreditWorkGroup constructor. newInstance can also be called directly with ready values,
 * bypassing the providers.
 */
package com.midabex.newhomebuh.presentation.credit;

import com.midabex.newhomebuh.domain.repositories.CreditRepository;
import com.midabex.newhomebuh.domain.repositories.CurrencyRepository;
import com.midabex.newhomebuh.domain.repositories.RateRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import app.backup.MelveVelRepository;
import usecase.InsertCreditUseCase;
import validation.ValidateAccountUseCase;
import validation.ValidateCategoryEnteredUseCase;
import validation.ValidateCurrencyRateUseCase;
import validation.ValidateCurrencyUseCase;
import validation.ValidateNameCreditorsEnteredUseCase;
import validation.ValidatePeriodUseCase;
import validation.ValidateSumUseCase;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CreditWorkGroup_Factory implements Factory<CreditWorkGroup> {
  // Each field is final and set once in the constructor. The factory keeps no built
  // CreditWorkGroup, so every get() call makes a new one.
  private final Provider<ValidateAccountUseCase> validateAccountUseCaseProvider;

  private final Provider<ValidateNameCreditorsEnteredUseCase> validateNameCreditorsEnteredUseCaseProvider;

  // This provider supplies a ValidateCategoryEnteredUseCase, and that value fills the third
  // constructor position of CreditWorkGroup.
  private final Provider<ValidateCategoryEnteredUseCase> validateNameCreditorsNotNullUseCaseProvider;

  private final Provider<ValidateSumUseCase> validateSumUseCaseProvider;

  private final Provider<ValidateCurrencyUseCase> validateCurrencyUseCaseProvider;

  private final Provider<ValidateCurrencyRateUseCase> validateCurrencyRateUseCaseProvider;

  private final Provider<ValidatePeriodUseCase> validatePeriodUseCaseProvider;

  private final Provider<InsertCreditUseCase> insertCreditUseCaseProvider;

  // Supplies a MelveVelRepository, which reaches CreditWorkGroup as its ninth argument, between
  // the insert use case and the currency repository.
  private final Provider<MelveVelRepository> databaseRepositoryProvider;

  private final Provider<CurrencyRepository> currencyRepositoryProvider;

  private final Provider<CreditRepository> creditorsRepositoryProvider;

  private final Provider<RateRepository> rateRepositoryProvider;

  public CreditWorkGroup_Factory(Provider<ValidateAccountUseCase> validateAccountUseCaseProvider,
      Provider<ValidateNameCreditorsEnteredUseCase> validateNameCreditorsEnteredUseCaseProvider,
      Provider<ValidateCategoryEnteredUseCase> validateNameCreditorsNotNullUseCaseProvider,
      Provider<ValidateSumUseCase> validateSumUseCaseProvider,
      Provider<ValidateCurrencyUseCase> validateCurrencyUseCaseProvider,
      Provider<ValidateCurrencyRateUseCase> validateCurrencyRateUseCaseProvider,
      Provider<ValidatePeriodUseCase> validatePeriodUseCaseProvider,
      Provider<InsertCreditUseCase> insertCreditUseCaseProvider,
      Provider<MelveVelRepository> databaseRepositoryProvider,
      Provider<CurrencyRepository> currencyRepositoryProvider,
      Provider<CreditRepository> creditorsRepositoryProvider,
      Provider<RateRepository> rateRepositoryProvider) {
    // The providers are stored without calling get() on any of them, so building this factory
    // creates no dependencies. A provider that fails only shows up when get() runs.
    this.validateAccountUseCaseProvider = validateAccountUseCaseProvider;
    this.validateNameCreditorsEnteredUseCaseProvider = validateNameCreditorsEnteredUseCaseProvider;
    this.validateNameCreditorsNotNullUseCaseProvider = validateNameCreditorsNotNullUseCaseProvider;
    this.validateSumUseCaseProvider = validateSumUseCaseProvider;
    this.validateCurrencyUseCaseProvider = validateCurrencyUseCaseProvider;
    this.validateCurrencyRateUseCaseProvider = validateCurrencyRateUseCaseProvider;
    this.validatePeriodUseCaseProvider = validatePeriodUseCaseProvider;
    this.insertCreditUseCaseProvider = insertCreditUseCaseProvider;
    this.databaseRepositoryProvider = databaseRepositoryProvider;
    this.currencyRepositoryProvider = currencyRepositoryProvider;
    this.creditorsRepositoryProvider = creditorsRepositoryProvider;
    this.rateRepositoryProvider = rateRepositoryProvider;
  }

  @Override
  public CreditWorkGroup get() {
    // The twelve providers are resolved left to right as they appear in the argument list, and
    // construction follows. Whether two CreditWorkGroup objects share the same use case or
    // repository instance depends on how each provider is bound, not on this code. If any
    // provider's get() throws, no CreditWorkGroup is built and the exception reaches the caller.
    return newInstance(validateAccountUseCaseProvider.get(), validateNameCreditorsEnteredUseCaseProvider.get(), validateNameCreditorsNotNullUseCaseProvider.get(), validateSumUseCaseProvider.get(), validateCurrencyUseCaseProvider.get(), validateCurrencyRateUseCaseProvider.get(), validatePeriodUseCaseProvider.get(), insertCreditUseCaseProvider.get(), databaseRepositoryProvider.get(), currencyRepositoryProvider.get(), creditorsRepositoryProvider.get(), rateRepositoryProvider.get());
  }

  public static CreditWorkGroup_Factory create(
      Provider<ValidateAccountUseCase> validateAccountUseCaseProvider,
      Provider<ValidateNameCreditorsEnteredUseCase> validateNameCreditorsEnteredUseCaseProvider,
      Provider<ValidateCategoryEnteredUseCase> validateNameCreditorsNotNullUseCaseProvider,
      Provider<ValidateSumUseCase> validateSumUseCaseProvider,
      Provider<ValidateCurrencyUseCase> validateCurrencyUseCaseProvider,
      Provider<ValidateCurrencyRateUseCase> validateCurrencyRateUseCaseProvider,
      Provider<ValidatePeriodUseCase> validatePeriodUseCaseProvider,
      Provider<InsertCreditUseCase> insertCreditUseCaseProvider,
      Provider<MelveVelRepository> databaseRepositoryProvider,
      Provider<CurrencyRepository> currencyRepositoryProvider,
      Provider<CreditRepository> creditorsRepositoryProvider,
      Provider<RateRepository> rateRepositoryProvider) {
    // This static entry point does the same as the constructor and returns a new factory on each
    // call. Two calls therefore give two factories that share the same providers.
    return new CreditWorkGroup_Factory(validateAccountUseCaseProvider, validateNameCreditorsEnteredUseCaseProvider, validateNameCreditorsNotNullUseCaseProvider, validateSumUseCaseProvider, validateCurrencyUseCaseProvider, validateCurrencyRateUseCaseProvider, validatePeriodUseCaseProvider, insertCreditUseCaseProvider, databaseRepositoryProvider, currencyRepositoryProvider, creditorsRepositoryProvider, rateRepositoryProvider);
  }

  public static CreditWorkGroup newInstance(ValidateAccountUseCase validateAccountUseCase,
      ValidateNameCreditorsEnteredUseCase validateNameCreditorsEnteredUseCase,
      ValidateCategoryEnteredUseCase validateNameCreditorsNotNullUseCase,
      ValidateSumUseCase validateSumUseCase, ValidateCurrencyUseCase validateCurrencyUseCase,
      ValidateCurrencyRateUseCase validateCurrencyRateUseCase,
      ValidatePeriodUseCase validatePeriodUseCase, InsertCreditUseCase insertCreditUseCase,
      MelveVelRepository databaseRepository, CurrencyRepository currencyRepository,
      CreditRepository creditorsRepository, RateRepository rateRepository) {
    // Arguments go to the CreditWorkGroup constructor in the same order as these parameters, so
    // reordering either list means changing the other, and get() as well. No argument is checked
    // for null here.
    return new CreditWorkGroup(validateAccountUseCase, validateNameCreditorsEnteredUseCase, validateNameCreditorsNotNullUseCase, validateSumUseCase, validateCurrencyUseCase, validateCurrencyRateUseCase, validatePeriodUseCase, insertCreditUseCase, databaseRepository, currencyRepository, creditorsRepository, rateRepository);
  }
}
