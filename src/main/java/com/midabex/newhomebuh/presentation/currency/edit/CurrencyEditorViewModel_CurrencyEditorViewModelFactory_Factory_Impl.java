/*
 * Lets the delegate factory be used as the CurrencyEditorViewModelFactory.Factory that
 * CurrencyEditorActivity_MembersInjector assigns to the activity. create(owner, uri) forwards to
 * delegateFactory.get(owner, uri) with the arguments in the same order.
 */
package com.midabex.newhomebuh.presentation.currency.edit;

import android.net.Uri;

import androidx.savedstate.SavedStateRegistryOwner;

import dagger.internal.DaggerGenerated;

import javax.inject.Provider;

import dagger.internal.InstanceFactory;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "cast"
})
public final class CurrencyEditorViewModel_CurrencyEditorViewModelFactory_Factory_Impl implements CurrencyEditorViewModel.CurrencyEditorViewModelFactory.Factory {
  private final CurrencyEditorViewModel_CurrencyEditorViewModelFactory_Factory delegateFactory;

  public CurrencyEditorViewModel_CurrencyEditorViewModelFactory_Factory_Impl(
      CurrencyEditorViewModel_CurrencyEditorViewModelFactory_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public CurrencyEditorViewModel.CurrencyEditorViewModelFactory create(SavedStateRegistryOwner owner,
      Uri uri) {
    return delegateFactory.get(owner, uri);
  }

  // Returns a provider that holds one Impl, so every get() yields that same object. Each create
  // call on it still builds its own view-model factory.
  public static Provider<CurrencyEditorViewModel.CurrencyEditorViewModelFactory.Factory> create(
      CurrencyEditorViewModel_CurrencyEditorViewModelFactory_Factory delegateFactory) {
    return InstanceFactory.create(new CurrencyEditorViewModel_CurrencyEditorViewModelFactory_Factory_Impl(delegateFactory));
  }
}
