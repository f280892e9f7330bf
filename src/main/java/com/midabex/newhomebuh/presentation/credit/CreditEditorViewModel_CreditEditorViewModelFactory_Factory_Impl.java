/*
 * Adapts CreditEditorViewModel_CreditEditorViewModelFactory_Factory to the
 * CreditEditorViewModel.Factory interface. Its create(_isCreditor, owner) passes both arguments
 * unchanged to the delegate's get. The static create wraps one adapter in an InstanceFactory, so
 * every get on the returned provider hands back that same adapter.
 */
package com.midabex.newhomebuh.presentation.credit;

import androidx.savedstate.SavedStateRegistryOwner;
import app.credit.editor.CreditEditorViewModelFactory;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class CreditEditorViewModel_CreditEditorViewModelFactory_Factory_Impl implements CreditEditorViewModel.Factory {
  private final CreditEditorViewModel_CreditEditorViewModelFactory_Factory delegateFactory;

  public CreditEditorViewModel_CreditEditorViewModelFactory_Factory_Impl(
      CreditEditorViewModel_CreditEditorViewModelFactory_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public CreditEditorViewModelFactory create(boolean _isCreditor,
      SavedStateRegistryOwner owner) {
    return delegateFactory.get(_isCreditor, owner);
  }

  /**
   * This static overload of create builds the provider, while the instance create above builds
   * view-model factories.
   */
  public static Provider<CreditEditorViewModel.Factory> create(
      CreditEditorViewModel_CreditEditorViewModelFactory_Factory delegateFactory) {
    return InstanceFactory.create(new CreditEditorViewModel_CreditEditorViewModelFactory_Factory_Impl(delegateFactory));
  }
}
