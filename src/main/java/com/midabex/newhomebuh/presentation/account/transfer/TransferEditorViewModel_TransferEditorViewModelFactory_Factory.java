/*
 * Builds TransferEditorViewModel.TransferEditorViewModelFactory objects by combining two values
 * known only at call time, a SavedStateRegistryOwner and a Uri id, with four dependencies drawn
 * from Providers. get takes the runtime values, asks each Provider once and hands everything to
 * newInstance, which calls the constructor. The _Impl class in this package wraps an instance of
 * this class and forwards its create calls to get.
 */
package com.midabex.newhomebuh.presentation.account.transfer;

import android.content.Context;
import android.net.Uri;

import androidx.savedstate.SavedStateRegistryOwner;

import com.midabex.newhomebuh.domain.repositories.CurrencyRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import app.backup.MelveVelRepository;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class TransferEditorViewModel_TransferEditorViewModelFactory_Factory {
  private final Provider<Context> contextProvider;

  private final Provider<CurrencyRepository> currencyRepositoryProvider;

  private final Provider<MelveVelRepository> databaseRepositoryProvider;

  private final Provider<TransferEditorWorkGroup> transferEditorWorkGroupProvider;

  public TransferEditorViewModel_TransferEditorViewModelFactory_Factory(
      Provider<Context> contextProvider,
      Provider<CurrencyRepository> currencyRepositoryProvider,
      Provider<MelveVelRepository> databaseRepositoryProvider,
      Provider<TransferEditorWorkGroup> transferEditorWorkGroupProvider) {
    this.contextProvider = contextProvider;
    this.currencyRepositoryProvider = currencyRepositoryProvider;
    this.databaseRepositoryProvider = databaseRepositoryProvider;
    this.transferEditorWorkGroupProvider = transferEditorWorkGroupProvider;
  }

  public static TransferEditorViewModel_TransferEditorViewModelFactory_Factory create(
      Provider<Context> contextProvider,
      Provider<CurrencyRepository> currencyRepositoryProvider,
      Provider<MelveVelRepository> databaseRepositoryProvider,
      Provider<TransferEditorWorkGroup> transferEditorWorkGroupProvider) {
    return new TransferEditorViewModel_TransferEditorViewModelFactory_Factory(contextProvider, currencyRepositoryProvider, databaseRepositoryProvider, transferEditorWorkGroupProvider);
  }

  /**
   * newInstance needs no Providers, so a caller that already holds every dependency can build the
   * factory directly. Arguments must follow the constructor order: owner, context, currency
   * repository, MelveVelRepository, work group and id last.
   */
  public static TransferEditorViewModel.TransferEditorViewModelFactory newInstance(
      SavedStateRegistryOwner savedStateRegistryOwner, Context context,
      CurrencyRepository currencyRepository, MelveVelRepository databaseRepository,
      TransferEditorWorkGroup transferEditorWorkGroup, Uri id) {
    return new TransferEditorViewModel.TransferEditorViewModelFactory(savedStateRegistryOwner, context, currencyRepository, databaseRepository, transferEditorWorkGroup, id);
  }

  public TransferEditorViewModel.TransferEditorViewModelFactory get(
      SavedStateRegistryOwner savedStateRegistryOwner, Uri id) {
    // Each call queries all four Providers again and returns a new factory object, so two calls
    // with different ids never share a factory.
    return newInstance(savedStateRegistryOwner, contextProvider.get(), currencyRepositoryProvider.get(), databaseRepositoryProvider.get(), transferEditorWorkGroupProvider.get(), id);
  }
}
