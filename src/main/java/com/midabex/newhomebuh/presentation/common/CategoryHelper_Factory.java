/*
 * Supplies CategoryHelper instances, each built around one MelveVelRepository taken from a
 * provider. get resolves the provider on every call and passes the result to newInstance, which
 * calls the constructor. create wires a provider into a new factory, and each get returns a new
 * CategoryHelper.
 */
package com.midabex.newhomebuh.presentation.common;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import app.backup.MelveVelRepository;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class CategoryHelper_Factory implements Factory<CategoryHelper> {
  private final Provider<MelveVelRepository> databaseRepositoryProvider;

  public CategoryHelper_Factory(Provider<MelveVelRepository> databaseRepositoryProvider) {
    this.databaseRepositoryProvider = databaseRepositoryProvider;
  }

  @Override
  public CategoryHelper get() {
    return newInstance(databaseRepositoryProvider.get());
  }

  public static CategoryHelper_Factory create(
      Provider<MelveVelRepository> databaseRepositoryProvider) {
    return new CategoryHelper_Factory(databaseRepositoryProvider);
  }

  public static CategoryHelper newInstance(MelveVelRepository databaseRepository) {
    return new CategoryHelper(databaseRepository);
  }
}
