/*
 * Adapts the two-argument get of VelvoRoViewModel_VelvoRoViewModelFactory_Factory to the
 * VelvoRoViewModel.Factory interface. The static create wraps one adapter in a provider.
 */
package com.midabex.newhomebuh.presentation.credit.back.edit;

import android.net.Uri;

import androidx.savedstate.SavedStateRegistryOwner;

import velvoro.VelvoRoViewModelFactory;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

/**
 * Implements the factory interface declared inside VelvoRoViewModelFactory by forwarding
 * to the delegate. Callers therefore supply only the owner and the Uri.
 */
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class VelvoRoViewModel_VelvoRoViewModelFactory_Factory_Impl implements VelvoRoViewModel.Factory {
  // The delegate is the only state, and it holds the providers for the context, the repository and
  // the work group.
  private final VelvoRoViewModel_VelvoRoViewModelFactory_Factory delegateFactory;

  public VelvoRoViewModel_VelvoRoViewModelFactory_Factory_Impl(
      VelvoRoViewModel_VelvoRoViewModelFactory_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public VelvoRoViewModelFactory create(SavedStateRegistryOwner owner, Uri creditBackUri) {
    return delegateFactory.get(owner, creditBackUri);
  }

  public static Provider<VelvoRoViewModel.Factory> create(
      VelvoRoViewModel_VelvoRoViewModelFactory_Factory delegateFactory) {
    // InstanceFactory hands back this same adapter on every get(). Each create(owner, uri) call on
    // it still yields a new VelvoRoViewModelFactory from the delegate.
    return InstanceFactory.create(new VelvoRoViewModel_VelvoRoViewModelFactory_Factory_Impl(delegateFactory));
  }
}
