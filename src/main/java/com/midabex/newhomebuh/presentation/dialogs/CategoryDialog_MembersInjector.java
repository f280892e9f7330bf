/*
 * Gives a CategoryDialog its MelveVelRepository. injectMembers asks the stored provider for one
 * value per call and hands it to injectDatabaseRepository, which assigns the dialog's field
 * directly, so that field must be visible from this package.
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
public final class CategoryDialog_MembersInjector implements MembersInjector<CategoryDialog> {
  private final Provider<MelveVelRepository> databaseRepositoryProvider;

  public CategoryDialog_MembersInjector(Provider<MelveVelRepository> databaseRepositoryProvider) {
    this.databaseRepositoryProvider = databaseRepositoryProvider;
  }

  public static MembersInjector<CategoryDialog> create(
      Provider<MelveVelRepository> databaseRepositoryProvider) {
    return new CategoryDialog_MembersInjector(databaseRepositoryProvider);
  }

  @Override
  public void injectMembers(CategoryDialog instance) {
    // There is no guard against repeated injection: a second call simply replaces the earlier
    // repository with the provider's current result.
    injectDatabaseRepository(instance, databaseRepositoryProvider.get());
  }

  @InjectedFieldSignature("com.midabex.newhomebuh.presentation.dialogs.CategoryDialog.databaseRepository")
  public static void injectDatabaseRepository(CategoryDialog instance,
      MelveVelRepository databaseRepository) {
    instance.databaseRepository = databaseRepository;
  }
}
