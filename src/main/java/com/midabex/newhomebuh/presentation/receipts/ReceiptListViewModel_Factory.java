/*
 * Builds ReceiptListViewModel objects for Dagger from two providers, one for
 * ReceiptDataSourceFactory and one for MelveVelRepository. Construction only stores them. Each
 * get() resolves both, the data source factory first, and passes them to newInstance, which
 * invokes the ReceiptListViewModel constructor.
 */
package com.midabex.newhomebuh.presentation.receipts;

import com.midabex.newhomebuh.presentation.receipts.paging.ReceiptDataSourceFactory;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import app.backup.MelveVelRepository;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ReceiptListViewModel_Factory implements Factory<ReceiptListViewModel> {
  private final Provider<ReceiptDataSourceFactory> receiptDataFactoryProvider;

  private final Provider<MelveVelRepository> databaseRepositoryProvider;

  public ReceiptListViewModel_Factory(
      Provider<ReceiptDataSourceFactory> receiptDataFactoryProvider,
      Provider<MelveVelRepository> databaseRepositoryProvider) {
    this.receiptDataFactoryProvider = receiptDataFactoryProvider;
    this.databaseRepositoryProvider = databaseRepositoryProvider;
  }

  @Override
  public ReceiptListViewModel get() {
    // Each call creates a new view model. The ReceiptDataSourceFactory it receives is whatever its
    // provider returns, which may or may not be shared with earlier calls.
    return newInstance(receiptDataFactoryProvider.get(), databaseRepositoryProvider.get());
  }

  public static ReceiptListViewModel_Factory create(
      Provider<ReceiptDataSourceFactory> receiptDataFactoryProvider,
      Provider<MelveVelRepository> databaseRepositoryProvider) {
    return new ReceiptListViewModel_Factory(receiptDataFactoryProvider, databaseRepositoryProvider);
  }

  /**
   * Lets callers that already hold both dependencies skip the providers entirely.
   */
  public static ReceiptListViewModel newInstance(ReceiptDataSourceFactory receiptDataFactory,
      MelveVelRepository databaseRepository) {
    return new ReceiptListViewModel(receiptDataFactory, databaseRepository);
  }
}
