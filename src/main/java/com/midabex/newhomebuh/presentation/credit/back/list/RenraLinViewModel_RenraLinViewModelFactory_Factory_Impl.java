/*
 * Lets the delegate factory be used as the RenraLinViewModelFactory.Factory that RenraLinActivity
 * receives. create(owner) forwards directly to delegateFactory.get(owner) and adds no logic of its
 * own.
 */
package com.midabex.newhomebuh.presentation.credit.back.list;

import dagger.internal.InstanceFactory;

import androidx.savedstate.SavedStateRegistryOwner;

import dagger.internal.DaggerGenerated;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "cast"
})
public final class RenraLinViewModel_RenraLinViewModelFactory_Factory_Impl implements RenraLinViewModel.RenraLinViewModelFactory.Factory {
  private final RenraLinViewModel_RenraLinViewModelFactory_Factory delegateFactory;

  public RenraLinViewModel_RenraLinViewModelFactory_Factory_Impl(
      RenraLinViewModel_RenraLinViewModelFactory_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public RenraLinViewModel.RenraLinViewModelFactory create(
      SavedStateRegistryOwner owner) {
    return delegateFactory.get(owner);
  }

  // Wraps a single Impl in an InstanceFactory, so every get() on the returned provider gives back
  // that same object. The per-owner work still happens in each create(owner) call.
  public static Provider<RenraLinViewModel.RenraLinViewModelFactory.Factory> create(
      RenraLinViewModel_RenraLinViewModelFactory_Factory delegateFactory) {
    return InstanceFactory.create(new RenraLinViewModel_RenraLinViewModelFactory_Factory_Impl(delegateFactory));
  }
}
