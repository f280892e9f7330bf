/*
 * Sets the single MelveVelRepository field of an AccountSpinner. The constructor or create
 * captures one provider, and each injectMembers call takes a value from it and writes it straight
 * into the field through the static setter, so that field must be reachable from this package.
 */
package com.midabex.newhomebuh.presentation.customview.accountspinner;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import app.backup.MelveVelRepository;

@DaggerGenerated
@QualifierMetadata
public final class AccountSpinner_MembersInjector implements MembersInjector<AccountSpinner> {
  private final Provider<MelveVelRepository> databaseRepositoryProvider;

  public AccountSpinner_MembersInjector(
      Provider<MelveVelRepository> databaseRepositoryProvider) {
    this.databaseRepositoryProvider = databaseRepositoryProvider;
  }

  public static MembersInjector<AccountSpinner> create(
      Provider<MelveVelRepository> databaseRepositoryProvider) {
    return new AccountSpinner_MembersInjector(databaseRepositoryProvider);
  }

  @Override
  public void injectMembers(AccountSpinner instance) {
    injectDatabaseRepository(instance, databaseRepositoryProvider.get());
  }

  /**
   * The annotation names the exact field this setter assigns; the setter can also be called on its
   * own with a repository the caller already holds.
   */
  @InjectedFieldSignature("com.midabex.newhomebuh.presentation.customview.accountspinner.AccountSpinner.databaseRepository")
  public static void injectDatabaseRepository(AccountSpinner instance,
      MelveVelRepository databaseRepository) {
    instance.databaseRepository = databaseRepository;
  }
}
