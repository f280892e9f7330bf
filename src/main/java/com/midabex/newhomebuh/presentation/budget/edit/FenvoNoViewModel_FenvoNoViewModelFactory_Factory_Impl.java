/*
 * Implements this package's Factory interface by forwarding create(fromWidget, id, owner)
 * unchanged to FenvoNoViewModel_FenvoNoViewModelFactory_Factory.get. The activity can thus build a
 * FenvoNoViewModelFactory while the delegate supplies the injected dependencies.
 */
package com.midabex.newhomebuh.presentation.budget.edit;

import android.net.Uri;

import androidx.savedstate.SavedStateRegistryOwner;
import app.fenvono.FenvoNoViewModelFactory;

import dagger.internal.DaggerGenerated;

import javax.inject.Provider;

import dagger.internal.InstanceFactory;

@DaggerGenerated
public final class FenvoNoViewModel_FenvoNoViewModelFactory_Factory_Impl implements Factory {
  private final FenvoNoViewModel_FenvoNoViewModelFactory_Factory delegateFactory;

  public FenvoNoViewModel_FenvoNoViewModelFactory_Factory_Impl(
      FenvoNoViewModel_FenvoNoViewModelFactory_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public FenvoNoViewModelFactory create(boolean fromWidget, Uri id,
      SavedStateRegistryOwner owner) {
    return delegateFactory.get(fromWidget, id, owner);
  }

  /**
   * InstanceFactory holds the single adapter, so every get on this Provider returns that same
   * object.
   */
  public static Provider<Factory> create(
      FenvoNoViewModel_FenvoNoViewModelFactory_Factory delegateFactory) {
    return InstanceFactory.create(new FenvoNoViewModel_FenvoNoViewModelFactory_Factory_Impl(delegateFactory));
  }
}
