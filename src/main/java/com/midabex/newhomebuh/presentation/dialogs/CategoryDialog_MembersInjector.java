package com.midabex.newhomebuh.presentation.dialogs;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import database.DatabaseRepository;

/**
 * Sets the databaseRepository field on a CategoryDialog that was already created. Each
 * injectMembers call asks the provider again.
 */
@DaggerGenerated
@QualifierMetadata
public final class CategoryDialog_MembersInjector implements MembersInjector<CategoryDialog> {
  private final Provider<DatabaseRepository> databaseRepositoryProvider;

  public CategoryDialog_MembersInjector(Provider<DatabaseRepository> databaseRepositoryProvider) {
    this.databaseRepositoryProvider = databaseRepositoryProvider;
  }

  public static MembersInjector<CategoryDialog> create(
      Provider<DatabaseRepository> databaseRepositoryProvider) {
    return new CategoryDialog_MembersInjector(databaseRepositoryProvider);
  }

  @Override
  public void injectMembers(CategoryDialog instance) {
    injectDatabaseRepository(instance, databaseRepositoryProvider.get());
  }

  @InjectedFieldSignature("com.midabex.newhomebuh.presentation.dialogs.CategoryDialog.databaseRepository")
  public static void injectDatabaseRepository(CategoryDialog instance,
      DatabaseRepository databaseRepository) {
    // The field must stay non-private for this assignment to compile. A second call replaces the
    // earlier value.
    instance.databaseRepository = databaseRepository;
  }
}
