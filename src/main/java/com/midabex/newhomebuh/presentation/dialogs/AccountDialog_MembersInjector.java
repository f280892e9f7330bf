/*
 * Writes a MelveVelRepository into the databaseRepository field of an AccountDialog. The provider
 * captured at construction is asked for a value on every injectMembers call, and the static setter
 * assigns it directly, so the field cannot be private.
 */
package com.midabex.newhomebuh.presentation.dialogs;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import app.backup.MelveVelRepository;

@DaggerGenerated
@QualifierMetadata
public final class AccountDialog_MembersInjector implements MembersInjector<AccountDialog> {
  private final Provider<MelveVelRepository> databaseRepositoryProvider;

  public AccountDialog_MembersInjector(Provider<MelveVelRepository> databaseRepositoryProvider) {
    this.databaseRepositoryProvider = databaseRepositoryProvider;
  }

  public static MembersInjector<AccountDialog> create(
      Provider<MelveVelRepository> databaseRepositoryProvider) {
    return new AccountDialog_MembersInjector(databaseRepositoryProvider);
  }

  @Override
  public void injectMembers(AccountDialog instance) {
    // Injecting the same dialog again replaces the field with a new value from the provider;
    // nothing here checks whether the field was already set.
    injectDatabaseRepository(instance, databaseRepositoryProvider.get());
  }

  @InjectedFieldSignature("com.midabex.newhomebuh.presentation.dialogs.AccountDialog.databaseRepository")
  public static void injectDatabaseRepository(AccountDialog instance,
      MelveVelRepository databaseRepository) {
    instance.databaseRepository = databaseRepository;
  }
}
