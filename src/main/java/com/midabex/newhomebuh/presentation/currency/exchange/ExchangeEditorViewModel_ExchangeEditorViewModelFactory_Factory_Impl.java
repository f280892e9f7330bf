/*
 * Adapts the owner-and-Uri factory to the Factory interface: create forwards both arguments
 * unchanged to delegateFactory.get. The static create wraps a new adapter in an InstanceFactory so
 * it can be handed out as a Provider<Factory>, the type the activity's members injector takes.
 */
package com.midabex.newhomebuh.presentation.currency.exchange;

import android.net.Uri;

import androidx.savedstate.SavedStateRegistryOwner;
import app.currency.exchange.ExchangeEditorViewModelFactory;

import dagger.internal.DaggerGenerated;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class ExchangeEditorViewModel_ExchangeEditorViewModelFactory_Factory_Impl implements Factory {
  private final ExchangeEditorViewModel_ExchangeEditorViewModelFactory_Factory delegateFactory;

  public ExchangeEditorViewModel_ExchangeEditorViewModelFactory_Factory_Impl(
      ExchangeEditorViewModel_ExchangeEditorViewModelFactory_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public ExchangeEditorViewModelFactory create(
      SavedStateRegistryOwner owner, Uri uri) {
    return delegateFactory.get(owner, uri);
  }

  /**
   * The returned provider gives back the same adapter object on every get, so all injections
   * through it share one delegate.
   */
  public static Provider<Factory> create(
      ExchangeEditorViewModel_ExchangeEditorViewModelFactory_Factory delegateFactory) {
    return InstanceFactory.create(new ExchangeEditorViewModel_ExchangeEditorViewModelFactory_Factory_Impl(delegateFactory));
  }
}
