/*
 * Supplies AccountEditorWorkGroup objects built from a NameEmptyUseCase, an
 * AccountNameExistUseCase and an AccountRepository. The constructor and create only keep the three
 * Providers. get asks each one for a value in that order and hands the values to newInstance. As a
 * Factory, an instance can fill the Provider<AccountEditorWorkGroup> parameters that the
 * view-model factories in this package take.
 */
package com.midabex.newhomebuh.presentation.account;

import com.midabex.newhomebuh.domain.repositories.AccountRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import usecases.AccountNameExistUseCase;
import usecases.NameEmptyUseCase;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class AccountEditorWorkGroup_Factory implements Factory<AccountEditorWorkGroup> {
  private final Provider<NameEmptyUseCase> nameEmptyUseCaseProvider;

  private final Provider<AccountNameExistUseCase> accountNameExistUseCaseProvider;

  private final Provider<AccountRepository> accountRepositoryProvider;

  public AccountEditorWorkGroup_Factory(Provider<NameEmptyUseCase> nameEmptyUseCaseProvider,
      Provider<AccountNameExistUseCase> accountNameExistUseCaseProvider,
      Provider<AccountRepository> accountRepositoryProvider) {
    this.nameEmptyUseCaseProvider = nameEmptyUseCaseProvider;
    this.accountNameExistUseCaseProvider = accountNameExistUseCaseProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
  }

  @Override
  public AccountEditorWorkGroup get() {
    // Nothing is cached here, so each call builds a separate work group, and any sharing must come
    // from how this Provider is wrapped where it is used.
    return newInstance(nameEmptyUseCaseProvider.get(), accountNameExistUseCaseProvider.get(), accountRepositoryProvider.get());
  }

  public static AccountEditorWorkGroup_Factory create(
      Provider<NameEmptyUseCase> nameEmptyUseCaseProvider,
      Provider<AccountNameExistUseCase> accountNameExistUseCaseProvider,
      Provider<AccountRepository> accountRepositoryProvider) {
    return new AccountEditorWorkGroup_Factory(nameEmptyUseCaseProvider, accountNameExistUseCaseProvider, accountRepositoryProvider);
  }

  /**
   * The bare constructor call, usable without Providers, with the arguments in the same order as
   * the work group's constructor.
   */
  public static AccountEditorWorkGroup newInstance(NameEmptyUseCase nameEmptyUseCase,
      AccountNameExistUseCase accountNameExistUseCase, AccountRepository accountRepository) {
    return new AccountEditorWorkGroup(nameEmptyUseCase, accountNameExistUseCase, accountRepository);
  }
}
