/*
 * Creates CyviNoViewModel.CyviNoViewModelFactory objects from a caller-supplied
 * SavedStateRegistryOwner and data Uri, plus a Context, a CurrencyRepository and a CyviNoWorkGroup
 * taken from providers. get gathers those three values and passes all five to newInstance, which
 * invokes the nested class's constructor. Unlike the exchange counterpart, it takes no database
 * repository. The _Impl class exposes it through the Factory interface.
 */
package com.midabex.newhomebuh.presentation.currency.rate;

import android.content.Context;
import android.net.Uri;

import androidx.savedstate.SavedStateRegistryOwner;

import com.midabex.newhomebuh.domain.repositories.CurrencyRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class CyviNoViewModel_CyviNoViewModelFactory_Factory {
  private final Provider<Context> contextProvider;

  private final Provider<CurrencyRepository> currencyRepositoryProvider;

  private final Provider<CyviNoWorkGroup> cyviNoWorkGroupProvider;

  public CyviNoViewModel_CyviNoViewModelFactory_Factory(Provider<Context> contextProvider,
      Provider<CurrencyRepository> currencyRepositoryProvider,
      Provider<CyviNoWorkGroup> cyviNoWorkGroupProvider) {
    this.contextProvider = contextProvider;
    this.currencyRepositoryProvider = currencyRepositoryProvider;
    this.cyviNoWorkGroupProvider = cyviNoWorkGroupProvider;
  }

  /**
   * Stores the providers only; no dependency is fetched until get is called.
   */
  public static CyviNoViewModel_CyviNoViewModelFactory_Factory create(
      Provider<Context> contextProvider, Provider<CurrencyRepository> currencyRepositoryProvider,
      Provider<CyviNoWorkGroup> cyviNoWorkGroupProvider) {
    return new CyviNoViewModel_CyviNoViewModelFactory_Factory(contextProvider, currencyRepositoryProvider, cyviNoWorkGroupProvider);
  }

  /**
   * Argument order follows the constructor: owner, Uri, Context, CurrencyRepository,
   * CyviNoWorkGroup. The owner and Uri are passed through unchanged, null included.
   */
  public static CyviNoViewModel.CyviNoViewModelFactory newInstance(
      SavedStateRegistryOwner owner, Uri dataUri, Context context,
      CurrencyRepository currencyRepository, CyviNoWorkGroup cyviNoWorkGroup) {
    return new CyviNoViewModel.CyviNoViewModelFactory(owner, dataUri, context, currencyRepository, cyviNoWorkGroup);
  }

  public CyviNoViewModel.CyviNoViewModelFactory get(SavedStateRegistryOwner owner,
      Uri dataUri) {
    // Three providers are resolved per call, so each call returns a new
    // CyviNoViewModelFactory, even for the same owner and Uri.
    return newInstance(owner, dataUri, contextProvider.get(), currencyRepositoryProvider.get(), cyviNoWorkGroupProvider.get());
  }
}
