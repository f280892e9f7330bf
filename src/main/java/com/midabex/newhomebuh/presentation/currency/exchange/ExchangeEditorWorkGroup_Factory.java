/*
 * Supplies ExchangeEditorWorkGroup instances built from an ExchangeRepository and three validation
 * use cases for account, currency and sum. get pulls one value from each of the four providers in
 * constructor order and passes them to newInstance, which calls the constructor. create just
 * stores the providers. Nothing is cached here, so each get produces a new work group.
 */
package com.midabex.newhomebuh.presentation.currency.exchange;

import com.midabex.newhomebuh.domain.repositories.ExchangeRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import validation.ValidateAccountUseCase;
import validation.ValidateCurrencyUseCase;
import validation.ValidateSumUseCase;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ExchangeEditorWorkGroup_Factory implements Factory<ExchangeEditorWorkGroup> {
  private final Provider<ExchangeRepository> exchangeRepositoryProvider;

  private final Provider<ValidateAccountUseCase> validateAccountUseCaseProvider;

  private final Provider<ValidateCurrencyUseCase> validateCurrencyUseCaseProvider;

  private final Provider<ValidateSumUseCase> validateSumUseCaseProvider;

  public ExchangeEditorWorkGroup_Factory(
      Provider<ExchangeRepository> exchangeRepositoryProvider,
      Provider<ValidateAccountUseCase> validateAccountUseCaseProvider,
      Provider<ValidateCurrencyUseCase> validateCurrencyUseCaseProvider,
      Provider<ValidateSumUseCase> validateSumUseCaseProvider) {
    this.exchangeRepositoryProvider = exchangeRepositoryProvider;
    this.validateAccountUseCaseProvider = validateAccountUseCaseProvider;
    this.validateCurrencyUseCaseProvider = validateCurrencyUseCaseProvider;
    this.validateSumUseCaseProvider = validateSumUseCaseProvider;
  }

  @Override
  public ExchangeEditorWorkGroup get() {
    // Providers are called in the order repository, account, currency, sum. An exception from any
    // of them propagates out of get, and no work group is created.
    return newInstance(exchangeRepositoryProvider.get(), validateAccountUseCaseProvider.get(), validateCurrencyUseCaseProvider.get(), validateSumUseCaseProvider.get());
  }

  /**
   * Only stores the provider references, so building this factory fetches no dependencies; they
   * are resolved on each get.
   */
  public static ExchangeEditorWorkGroup_Factory create(
      Provider<ExchangeRepository> exchangeRepositoryProvider,
      Provider<ValidateAccountUseCase> validateAccountUseCaseProvider,
      Provider<ValidateCurrencyUseCase> validateCurrencyUseCaseProvider,
      Provider<ValidateSumUseCase> validateSumUseCaseProvider) {
    return new ExchangeEditorWorkGroup_Factory(exchangeRepositoryProvider, validateAccountUseCaseProvider, validateCurrencyUseCaseProvider, validateSumUseCaseProvider);
  }

  /**
   * Static so a work group can be built from ready-made values without providers; the argument
   * order matches the ExchangeEditorWorkGroup constructor.
   */
  public static ExchangeEditorWorkGroup newInstance(ExchangeRepository exchangeRepository,
      ValidateAccountUseCase validateAccountUseCase,
      ValidateCurrencyUseCase validateCurrencyUseCase, ValidateSumUseCase validateSumUseCase) {
    return new ExchangeEditorWorkGroup(exchangeRepository, validateAccountUseCase, validateCurrencyUseCase, validateSumUseCase);
  }
}
