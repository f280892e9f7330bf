/*
 * Provides CyviNoWorkGroup objects built from a RateRepository and a ValidateCurrencyRateUseCase.
 * get resolves both providers, repository first, and passes them to newInstance, which calls the
 * constructor. No instance is kept between calls, so each get returns a new work group.
 */
package com.midabex.newhomebuh.presentation.currency.rate;

import com.midabex.newhomebuh.domain.repositories.RateRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import validation.ValidateCurrencyRateUseCase;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class CyviNoWorkGroup_Factory implements Factory<CyviNoWorkGroup> {
  private final Provider<RateRepository> rateRepositoryProvider;

  private final Provider<ValidateCurrencyRateUseCase> currencyRateUseCaseProvider;

  public CyviNoWorkGroup_Factory(Provider<RateRepository> rateRepositoryProvider,
      Provider<ValidateCurrencyRateUseCase> currencyRateUseCaseProvider) {
    this.rateRepositoryProvider = rateRepositoryProvider;
    this.currencyRateUseCaseProvider = currencyRateUseCaseProvider;
  }

  @Override
  public CyviNoWorkGroup get() {
    // An exception from either provider propagates out of get, and no work group is built.
    return newInstance(rateRepositoryProvider.get(), currencyRateUseCaseProvider.get());
  }

  public static CyviNoWorkGroup_Factory create(
      Provider<RateRepository> rateRepositoryProvider,
      Provider<ValidateCurrencyRateUseCase> currencyRateUseCaseProvider) {
    return new CyviNoWorkGroup_Factory(rateRepositoryProvider, currencyRateUseCaseProvider);
  }

  /**
   * Static entry for building a work group from ready values; get uses it after resolving the two
   * providers.
   */
  public static CyviNoWorkGroup newInstance(RateRepository rateRepository,
      ValidateCurrencyRateUseCase currencyRateUseCase) {
    return new CyviNoWorkGroup(rateRepository, currencyRateUseCase);
  }
}
