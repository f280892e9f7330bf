/*
 * Implements CyviNoViewModel.CyviNoViewModelFactory.Factory by forwarding create(owner, uri) to
 * the wrapped factory's get, adding no state of its own. The static create places one adapter in
 * an InstanceFactory, so every injection through that Provider receives the same adapter.
 */
package com.midabex.newhomebuh.presentation.currency.rate;

import android.net.Uri;

import androidx.savedstate.SavedStateRegistryOwner;

import dagger.internal.DaggerGenerated;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class CyviNoViewModel_CyviNoViewModelFactory_Factory_Impl implements CyviNoViewModel.CyviNoViewModelFactory.Factory {
  private final CyviNoViewModel_CyviNoViewModelFactory_Factory delegateFactory;

  public CyviNoViewModel_CyviNoViewModelFactory_Factory_Impl(
      CyviNoViewModel_CyviNoViewModelFactory_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  /**
   * The uri parameter arrives as dataUri in the delegate; neither argument is checked.
   */
  @Override
  public CyviNoViewModel.CyviNoViewModelFactory create(SavedStateRegistryOwner owner,
      Uri uri) {
    return delegateFactory.get(owner, uri);
  }

  public static Provider<CyviNoViewModel.CyviNoViewModelFactory.Factory> create(
      CyviNoViewModel_CyviNoViewModelFactory_Factory delegateFactory) {
    return InstanceFactory.create(new CyviNoViewModel_CyviNoViewModelFactory_Factory_Impl(delegateFactory));
  }
}
