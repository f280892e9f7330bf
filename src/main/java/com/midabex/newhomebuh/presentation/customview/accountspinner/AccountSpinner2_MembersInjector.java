/*
 * Sets the two repository fields of an AccountSpinner2 from the providers it holds. injectMembers
 * takes one value from each provider on every call and passes it to a static setter, which writes
 * the field directly. Since those setters assign instance fields from this package, both target
 * fields on AccountSpinner2 cannot be private. The database repository is always set before the
 * account repository.
 */
package com.midabex.newhomebuh.presentation.customview.accountspinner;

import com.midabex.newhomebuh.domain.repositories.AccountRepository;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import app.backup.MelveVelRepository;

@DaggerGenerated
@QualifierMetadata
public final class AccountSpinner2_MembersInjector implements MembersInjector<AccountSpinner2> {
  /**
   * Asked for a value once per injectMembers call; whether spinners share one repository depends
   * on what this provider returns, not on this class.
   */
  private final Provider<MelveVelRepository> databaseRepositoryProvider;

  private final Provider<AccountRepository> accountRepositoryProvider;

  public AccountSpinner2_MembersInjector(Provider<MelveVelRepository> databaseRepositoryProvider,
      Provider<AccountRepository> accountRepositoryProvider) {
    this.databaseRepositoryProvider = databaseRepositoryProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
  }

  public static MembersInjector<AccountSpinner2> create(
      Provider<MelveVelRepository> databaseRepositoryProvider,
      Provider<AccountRepository> accountRepositoryProvider) {
    return new AccountSpinner2_MembersInjector(databaseRepositoryProvider, accountRepositoryProvider);
  }

  @Override
  public void injectMembers(AccountSpinner2 instance) {
    // Each call reads both providers again, so injecting the same spinner twice overwrites both
    // fields with whatever the providers return at that moment.
    injectDatabaseRepository(instance, databaseRepositoryProvider.get());
    injectAccountRepository(instance, accountRepositoryProvider.get());
  }

  @InjectedFieldSignature("com.midabex.newhomebuh.presentation.customview.accountspinner.AccountSpinner2.databaseRepository")
  public static void injectDatabaseRepository(AccountSpinner2 instance,
      MelveVelRepository databaseRepository) {
    instance.databaseRepository = databaseRepository;
  }

  @InjectedFieldSignature("com.midabex.newhomebuh.presentation.customview.accountspinner.AccountSpinner2.accountRepository")
  public static void injectAccountRepository(AccountSpinner2 instance,
      AccountRepository accountRepository) {
    instance.accountRepository = accountRepository;
  }
}
