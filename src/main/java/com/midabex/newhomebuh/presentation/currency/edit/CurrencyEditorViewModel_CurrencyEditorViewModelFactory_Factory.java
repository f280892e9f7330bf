/*
 * Builds CurrencyEditorViewModelFactory objects from two call-time values, a
 * SavedStateRegistryOwner and a Uri, plus a Context and a CurrencyEditorWorkGroup taken from
 * providers. get looks up both providers on every call and passes all four values to newInstance.
 * newInstance calls the constructor in the order owner, uri, context, work group. The Impl class
 * in this package exposes get through the assisted Factory interface.
 */
package com.midabex.newhomebuh.presentation.currency.edit;

import android.content.Context;
import android.net.Uri;

import androidx.savedstate.SavedStateRegistryOwner;

import currency.viewmodel.CurrencyEditorWorkGroup;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class CurrencyEditorViewModel_CurrencyEditorViewModelFactory_Factory {
  private final Provider<Context> contextProvider;

  private final Provider<CurrencyEditorWorkGroup> currencyEditorWorkGroupProvider;

  public CurrencyEditorViewModel_CurrencyEditorViewModelFactory_Factory(
      Provider<Context> contextProvider,
      Provider<CurrencyEditorWorkGroup> currencyEditorWorkGroupProvider) {
    this.contextProvider = contextProvider;
    this.currencyEditorWorkGroupProvider = currencyEditorWorkGroupProvider;
  }

  // The uri arrives in the constructor as logoUri. Nothing here checks it, so a null uri is passed
  // on unchanged.
  public CurrencyEditorViewModel.CurrencyEditorViewModelFactory get(SavedStateRegistryOwner owner,
      Uri uri) {
    return newInstance(owner, uri, contextProvider.get(), currencyEditorWorkGroupProvider.get());
  }

  public static CurrencyEditorViewModel_CurrencyEditorViewModelFactory_Factory create(
      Provider<Context> contextProvider,
      Provider<CurrencyEditorWorkGroup> currencyEditorWorkGroupProvider) {
    return new CurrencyEditorViewModel_CurrencyEditorViewModelFactory_Factory(contextProvider, currencyEditorWorkGroupProvider);
  }

  // Static, so callers already holding all four values can skip the providers; each call returns a
  // new factory.
  public static CurrencyEditorViewModel.CurrencyEditorViewModelFactory newInstance(
      SavedStateRegistryOwner owner, Uri logoUri, Context context,
      CurrencyEditorWorkGroup currencyEditorWorkGroup) {
    return new CurrencyEditorViewModel.CurrencyEditorViewModelFactory(owner, logoUri, context, currencyEditorWorkGroup);
  }
}
