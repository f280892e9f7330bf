/*
 * Supplies ReceiptViewModel objects to Dagger. Three providers, for MelveVelRepository,
 * NameExpenseToNoteHolder and CategoryHelper, are kept from construction. get() resolves each of
 * them once, in that order, and passes the results to newInstance, which calls the
 * ReceiptViewModel constructor. NameExpenseToNoteHolder is also a constructor argument of
 * QReaderViewModel, so both view models receive a holder from their own providers.
 */
package com.midabex.newhomebuh.presentation.qrcode.receipt;

import com.midabex.newhomebuh.presentation.common.CategoryHelper;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import app.backup.MelveVelRepository;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ReceiptViewModel_Factory implements Factory<ReceiptViewModel> {
  private final Provider<MelveVelRepository> databaseRepositoryProvider;

  private final Provider<NameExpenseToNoteHolder> holderProvider;

  private final Provider<CategoryHelper> categoryHelperProvider;

  public ReceiptViewModel_Factory(Provider<MelveVelRepository> databaseRepositoryProvider,
      Provider<NameExpenseToNoteHolder> holderProvider,
      Provider<CategoryHelper> categoryHelperProvider) {
    this.databaseRepositoryProvider = databaseRepositoryProvider;
    this.holderProvider = holderProvider;
    this.categoryHelperProvider = categoryHelperProvider;
  }

  @Override
  public ReceiptViewModel get() {
    // A new ReceiptViewModel is built on every call. Whether the repository, holder and helper are
    // shared depends on what the providers return.
    return newInstance(databaseRepositoryProvider.get(), holderProvider.get(), categoryHelperProvider.get());
  }

  public static ReceiptViewModel_Factory create(
      Provider<MelveVelRepository> databaseRepositoryProvider,
      Provider<NameExpenseToNoteHolder> holderProvider,
      Provider<CategoryHelper> categoryHelperProvider) {
    return new ReceiptViewModel_Factory(databaseRepositoryProvider, holderProvider, categoryHelperProvider);
  }

  public static ReceiptViewModel newInstance(MelveVelRepository databaseRepository,
      NameExpenseToNoteHolder holder, CategoryHelper categoryHelper) {
    return new ReceiptViewModel(databaseRepository, holder, categoryHelper);
  }
}
