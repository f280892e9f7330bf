/*
 * Supplies QReaderViewModel objects to Dagger. The factory keeps five providers, one per
 * constructor argument. Each get() asks every provider for a value in constructor order, then
 * hands the five values to newInstance, which calls the QReaderViewModel constructor. create() and
 * the public constructor build the same factory. The static newInstance lets code that already
 * holds the dependencies build the view model without providers.
 */
package com.midabex.newhomebuh.presentation.qrcode.qreader;

import android.content.Context;

import com.midabex.newhomebuh.presentation.qrcode.receipt.NameExpenseToNoteHolder;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import app.backup.MelveVelRepository;

import app.sms2.ReceiptFetcher;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class QReaderViewModel_Factory implements Factory<QReaderViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<ReceiptFetcher> qrRepositoryProvider;

  private final Provider<MelveVelRepository> databaseRepositoryProvider;

  private final Provider<QReaderWorkGroup> qReaderWorkGroupProvider;

  private final Provider<NameExpenseToNoteHolder> holderProvider;

  /**
   * Providers are stored unresolved, so a Context or repository is fetched only when get() runs. A
   * null provider is not checked here and fails with a NullPointerException only at get().
   */
  public QReaderViewModel_Factory(Provider<Context> contextProvider,
      Provider<ReceiptFetcher> qrRepositoryProvider,
      Provider<MelveVelRepository> databaseRepositoryProvider,
      Provider<QReaderWorkGroup> qReaderWorkGroupProvider,
      Provider<NameExpenseToNoteHolder> holderProvider) {
    this.contextProvider = contextProvider;
    this.qrRepositoryProvider = qrRepositoryProvider;
    this.databaseRepositoryProvider = databaseRepositoryProvider;
    this.qReaderWorkGroupProvider = qReaderWorkGroupProvider;
    this.holderProvider = holderProvider;
  }

  @Override
  public QReaderViewModel get() {
    // Java evaluates these arguments left to right, so the providers are queried in field order.
    // Every call builds a fresh view model.
    return newInstance(contextProvider.get(), qrRepositoryProvider.get(), databaseRepositoryProvider.get(), qReaderWorkGroupProvider.get(), holderProvider.get());
  }

  public static QReaderViewModel_Factory create(Provider<Context> contextProvider,
      Provider<ReceiptFetcher> qrRepositoryProvider,
      Provider<MelveVelRepository> databaseRepositoryProvider,
      Provider<QReaderWorkGroup> qReaderWorkGroupProvider,
      Provider<NameExpenseToNoteHolder> holderProvider) {
    return new QReaderViewModel_Factory(contextProvider, qrRepositoryProvider, databaseRepositoryProvider, qReaderWorkGroupProvider, holderProvider);
  }

  public static QReaderViewModel newInstance(Context context, ReceiptFetcher qrRepository,
      MelveVelRepository databaseRepository, QReaderWorkGroup qReaderWorkGroup,
      NameExpenseToNoteHolder holder) {
    return new QReaderViewModel(context, qrRepository, databaseRepository, qReaderWorkGroup, holder);
  }
}
