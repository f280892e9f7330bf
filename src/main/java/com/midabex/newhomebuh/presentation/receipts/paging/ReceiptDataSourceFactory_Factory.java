/*
 * Supplies ReceiptDataSourceFactory objects to Dagger. The stored provider yields a
 * MelveVelRepository on each get(), and newInstance hands it to the constructor, so every get()
 * call builds a new ReceiptDataSourceFactory.
 */
package com.midabex.newhomebuh.presentation.receipts.paging;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import app.backup.MelveVelRepository;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ReceiptDataSourceFactory_Factory implements Factory<ReceiptDataSourceFactory> {
  private final Provider<MelveVelRepository> databaseRepositoryProvider;

  public ReceiptDataSourceFactory_Factory(
      Provider<MelveVelRepository> databaseRepositoryProvider) {
    this.databaseRepositoryProvider = databaseRepositoryProvider;
  }

  @Override
  public ReceiptDataSourceFactory get() {
    // The repository is fetched at call time, not when this factory is built. Whether successive
    // calls share one repository therefore depends on the provider passed in.
    return newInstance(databaseRepositoryProvider.get());
  }

  public static ReceiptDataSourceFactory_Factory create(
      Provider<MelveVelRepository> databaseRepositoryProvider) {
    return new ReceiptDataSourceFactory_Factory(databaseRepositoryProvider);
  }

  public static ReceiptDataSourceFactory newInstance(MelveVelRepository databaseRepository) {
    return new ReceiptDataSourceFactory(databaseRepository);
  }
}
