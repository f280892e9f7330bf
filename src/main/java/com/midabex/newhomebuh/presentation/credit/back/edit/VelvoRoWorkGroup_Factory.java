/*
 * Produces VelvoRoWorkGroup instances through the Dagger Factory contract. Static create and the
 * constructor store five providers. get() resolves them and hands the values to newInstance, which
 * calls the VelvoRoWorkGroup constructor with them in the same order.
 */
package com.midabex.newhomebuh.presentation.credit.back.edit;

import com.midabex.newhomebuh.domain.repositories.CreditBackRepository;
import com.midabex.newhomebuh.domain.repositories.RateRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import validation.ValidateAccountUseCase;
import validation.ValidateCurrencyRateUseCase;
import validation.ValidateSumUseCase;

/**
 * Builds VelvoRoWorkGroup from two repositories and three validation use cases. The
 * providers are only held, not resolved, until get() is called.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class VelvoRoWorkGroup_Factory implements Factory<VelvoRoWorkGroup> {
  // Fields are final and written only by the constructor, so a factory's providers never change
  // after it is built. The same providers serve every get() call.
  private final Provider<CreditBackRepository> creditBackRepositoryProvider;

  private final Provider<RateRepository> rateRepositoryProvider;

  private final Provider<ValidateAccountUseCase> validateAccountUseCaseProvider;

  private final Provider<ValidateSumUseCase> validateSumUseCaseProvider;

  private final Provider<ValidateCurrencyRateUseCase> validateCurrencyRateUseCaseProvider;

  public VelvoRoWorkGroup_Factory(
      Provider<CreditBackRepository> creditBackRepositoryProvider,
      Provider<RateRepository> rateRepositoryProvider,
      Provider<ValidateAccountUseCase> validateAccountUseCaseProvider,
      Provider<ValidateSumUseCase> validateSumUseCaseProvider,
      Provider<ValidateCurrencyRateUseCase> validateCurrencyRateUseCaseProvider) {
    this.creditBackRepositoryProvider = creditBackRepositoryProvider;
    this.rateRepositoryProvider = rateRepositoryProvider;
    this.validateAccountUseCaseProvider = validateAccountUseCaseProvider;
    this.validateSumUseCaseProvider = validateSumUseCaseProvider;
    this.validateCurrencyRateUseCaseProvider = validateCurrencyRateUseCaseProvider;
  }

  @Override
  public VelvoRoWorkGroup get() {
    // The five providers are queried in declaration order, repositories first and then validators.
    // Each call gives a new VelvoRoWorkGroup, and a provider that throws stops the call before the
    // VelvoRoWorkGroup constructor runs.
    return newInstance(creditBackRepositoryProvider.get(), rateRepositoryProvider.get(), validateAccountUseCaseProvider.get(), validateSumUseCaseProvider.get(), validateCurrencyRateUseCaseProvider.get());
  }

  public static VelvoRoWorkGroup_Factory create(
      Provider<CreditBackRepository> creditBackRepositoryProvider,
      Provider<RateRepository> rateRepositoryProvider,
      Provider<ValidateAccountUseCase> validateAccountUseCaseProvider,
      Provider<ValidateSumUseCase> validateSumUseCaseProvider,
      Provider<ValidateCurrencyRateUseCase> validateCurrencyRateUseCaseProvider) {
    // A new factory is returned on each call rather than a cached one, so a caller that needs a
    // single factory must keep the returned object.
    return new VelvoRoWorkGroup_Factory(creditBackRepositoryProvider, rateRepositoryProvider, validateAccountUseCaseProvider, validateSumUseCaseProvider, validateCurrencyRateUseCaseProvider);
  }

  // The parameter order must follow the VelvoRoWorkGroup constructor. All five types
  // differ, so a mismatch fails to compile rather than silently swapping values.
  public static VelvoRoWorkGroup newInstance(CreditBackRepository creditBackRepository,
      RateRepository rateRepository, ValidateAccountUseCase validateAccountUseCase,
      ValidateSumUseCase validateSumUseCase,
      ValidateCurrencyRateUseCase validateCurrencyRateUseCase) {
    // This can be called with ready values, bypassing the providers. No argument is checked for
    // null here, so any such check rests with the VelvoRoWorkGroup constructor.
    return new VelvoRoWorkGroup(creditBackRepository, rateRepository, validateAccountUseCase, validateSumUseCase, validateCurrencyRateUseCase);
  }
}
