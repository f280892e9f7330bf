/*
 * Builds ExchangeEditorViewModelFactory objects that combine two per-call arguments, a
 * SavedStateRegistryOwner and a data Uri, with four dependencies drawn from providers. get takes
 * the caller's owner and Uri, fetches a Context, MelveVelRepository, CurrencyRepository and
 * ExchangeEditorWorkGroup, and hands all six to newInstance, which calls the constructor in that
 * order. The class implements no provider interface itself; the _Impl class wraps it to expose
 * this as create(owner, uri).
 */
package com.midabex.newhomebuh.presentation.currency.exchange;

import android.content.Context;
import android.net.Uri;

import androidx.savedstate.SavedStateRegistryOwner;
import app.currency.exchange.ExchangeEditorViewModelFactory;

import com.midabex.newhomebuh.domain.repositories.CurrencyRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import app.backup.MelveVelRepository;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ExchangeEditorViewModel_ExchangeEditorViewModelFactory_Factory {
  private final Provider<Context> contextProvider;

  /**
   * Supplies the MelveVelRepository that becomes the constructor's fourth argument.
   */
  private final Provider<MelveVelRepository> databaseRepositoryProvider;

  private final Provider<CurrencyRepository> currencyRepositoryProvider;

  private final Provider<ExchangeEditorWorkGroup> exchangeEditorWorkGroupProvider;

  public ExchangeEditorViewModel_ExchangeEditorViewModelFactory_Factory(
      Provider<Context> contextProvider,
      Provider<MelveVelRepository> databaseRepositoryProvider,
      Provider<CurrencyRepository> currencyRepositoryProvider,
      Provider<ExchangeEditorWorkGroup> exchangeEditorWorkGroupProvider) {
    this.contextProvider = contextProvider;
    this.databaseRepositoryProvider = databaseRepositoryProvider;
    this.currencyRepositoryProvider = currencyRepositoryProvider;
    this.exchangeEditorWorkGroupProvider = exchangeEditorWorkGroupProvider;
  }

  public static ExchangeEditorViewModel_ExchangeEditorViewModelFactory_Factory create(
      Provider<Context> contextProvider,
      Provider<MelveVelRepository> databaseRepositoryProvider,
      Provider<CurrencyRepository> currencyRepositoryProvider,
      Provider<ExchangeEditorWorkGroup> exchangeEditorWorkGroupProvider) {
    return new ExchangeEditorViewModel_ExchangeEditorViewModelFactory_Factory(contextProvider, databaseRepositoryProvider, currencyRepositoryProvider, exchangeEditorWorkGroupProvider);
  }

  /**
   * Argument order must match the ExchangeEditorViewModelFactory constructor: owner, Uri, Context,
   * the two repositories, then the work group. The owner and Uri are passed through unchanged,
   * null included.
   */
  public static ExchangeEditorViewModelFactory newInstance(
      SavedStateRegistryOwner owner, Uri dataUri, Context context,
      MelveVelRepository databaseRepository, CurrencyRepository currencyRepository,
      ExchangeEditorWorkGroup exchangeEditorWorkGroup) {
    return new ExchangeEditorViewModelFactory(owner, dataUri, context, databaseRepository, currencyRepository, exchangeEditorWorkGroup);
  }

  public ExchangeEditorViewModelFactory get(SavedStateRegistryOwner owner,
      Uri dataUri) {
    // Every call resolves all four providers and calls new, so two calls with the same owner and
    // Uri still yield two distinct ExchangeEditorViewModelFactory objects; whether the
    // dependencies inside them are shared depends on each provider.
    return newInstance(owner, dataUri, contextProvider.get(), databaseRepositoryProvider.get(), currencyRepositoryProvider.get(), exchangeEditorWorkGroupProvider.get());
  }
}
