/*
 * Creates TransferEditorWorkGroup objects from seven dependencies: three validation use cases, an
 * AccountsSameUseCase, two domain repositories and a MelveVelRepository. It implements dagger's
 * Factory, so get takes no arguments. Each get call asks every Provider once and passes the
 * results to newInstance, which invokes the constructor. The static create builds this factory
 * from Providers, while newInstance serves callers that already hold the plain objects.
 * TransferEditorWorkGroup is also the type of one of the Providers passed to
 * TransferEditorViewModel_TransferEditorViewModelFactory_Factory in this package.
 */
package com.midabex.newhomebuh.presentation.account.transfer;

import com.midabex.newhomebuh.domain.repositories.AccountRepository;
import com.midabex.newhomebuh.domain.repositories.AccountTransferRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import app.backup.MelveVelRepository;

import usecases.AccountsSameUseCase;
import validation.ValidateAccountUseCase;
import validation.ValidateCurrencyUseCase;
import validation.ValidateSumUseCase;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class TransferEditorWorkGroup_Factory implements Factory<TransferEditorWorkGroup> {
  /**
   * Field names differ from the create parameter names, for example accountUseCaseProvider against
   * validateAccountUseCaseProvider. Only position links each parameter to its field. All seven
   * Provider types are distinct, so a misplaced argument fails to compile rather than wiring the
   * wrong dependency.
   */
  private final Provider<ValidateAccountUseCase> accountUseCaseProvider;

  private final Provider<ValidateSumUseCase> sumUseCaseProvider;

  private final Provider<AccountsSameUseCase> accountsSameUseCaseProvider;

  private final Provider<ValidateCurrencyUseCase> currencyUseCaseProvider;

  private final Provider<AccountTransferRepository> accountTransferRepositoryProvider;

  private final Provider<AccountRepository> accountRepositoryProvider;

  private final Provider<MelveVelRepository> databaseRepositoryProvider;

  public TransferEditorWorkGroup_Factory(
      Provider<ValidateAccountUseCase> accountUseCaseProvider,
      Provider<ValidateSumUseCase> sumUseCaseProvider,
      Provider<AccountsSameUseCase> accountsSameUseCaseProvider,
      Provider<ValidateCurrencyUseCase> currencyUseCaseProvider,
      Provider<AccountTransferRepository> accountTransferRepositoryProvider,
      Provider<AccountRepository> accountRepositoryProvider,
      Provider<MelveVelRepository> databaseRepositoryProvider) {
    this.accountUseCaseProvider = accountUseCaseProvider;
    this.sumUseCaseProvider = sumUseCaseProvider;
    this.accountsSameUseCaseProvider = accountsSameUseCaseProvider;
    this.currencyUseCaseProvider = currencyUseCaseProvider;
    this.accountTransferRepositoryProvider = accountTransferRepositoryProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
    this.databaseRepositoryProvider = databaseRepositoryProvider;
  }

  @Override
  public TransferEditorWorkGroup get() {
    // Providers are resolved in constructor order on every call, so each call returns a new work
    // group built from whatever the Providers return at that moment.
    return newInstance(accountUseCaseProvider.get(), sumUseCaseProvider.get(), accountsSameUseCaseProvider.get(), currencyUseCaseProvider.get(), accountTransferRepositoryProvider.get(), accountRepositoryProvider.get(), databaseRepositoryProvider.get());
  }

  public static TransferEditorWorkGroup_Factory create(
      Provider<ValidateAccountUseCase> validateAccountUseCaseProvider,
      Provider<ValidateSumUseCase> validateSumUseCaseProvider,
      Provider<AccountsSameUseCase> accountsSameUseCaseProvider,
      Provider<ValidateCurrencyUseCase> validateCurrencyUseCaseProvider,
      Provider<AccountTransferRepository> accountTransferRepositoryProvider,
      Provider<AccountRepository> accountRepositoryProvider,
      Provider<MelveVelRepository> databaseRepositoryProvider) {
    return new TransferEditorWorkGroup_Factory(validateAccountUseCaseProvider, validateSumUseCaseProvider, accountsSameUseCaseProvider, validateCurrencyUseCaseProvider, accountTransferRepositoryProvider, accountRepositoryProvider, databaseRepositoryProvider);
  }

  /**
   * newInstance bypasses Providers, and each call constructs a separate TransferEditorWorkGroup.
   */
  public static TransferEditorWorkGroup newInstance(
      ValidateAccountUseCase validateAccountUseCase, ValidateSumUseCase validateSumUseCase,
      AccountsSameUseCase accountsSameUseCase, ValidateCurrencyUseCase validateCurrencyUseCase,
      AccountTransferRepository accountTransferRepository, AccountRepository accountRepository,
      MelveVelRepository databaseRepository) {
    return new TransferEditorWorkGroup(validateAccountUseCase, validateSumUseCase, accountsSameUseCase, validateCurrencyUseCase, accountTransferRepository, accountRepository, databaseRepository);
  }
}
