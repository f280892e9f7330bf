package com.midabex.newhomebuh.presentation.credit;

import androidx.savedstate.SavedStateRegistryOwner;

import dagger.internal.DaggerGenerated;

import javax.inject.Provider;

/**
 * Forwards both call-time arguments unchanged to the delegate.
 */
@DaggerGenerated
public final class CreditEditorViewModel_CreditEditorViewModelFactory_Factory_Impl implements CreditEditorViewModel.CreditEditorViewModelFactory.Factory {
  private final CreditEditorViewModel_CreditEditorViewModelFactory_Factory delegateFactory;

  public CreditEditorViewModel_CreditEditorViewModelFactory_Factory_Impl(
      CreditEditorViewModel_CreditEditorViewModelFactory_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public CreditEditorViewModel.CreditEditorViewModelFactory create(boolean _isCreditor,
      SavedStateRegistryOwner owner) {
    return delegateFactory.get(_isCreditor, owner);
  }

  public static Provider<CreditEditorViewModel.CreditEditorViewModelFactory.Factory> create(
      CreditEditorViewModel_CreditEditorViewModelFactory_Factory delegateFactory) {
    // The return type is a Provider. One Impl is built per call and wrapped, so that provider
    // always yields the same Impl.
    return new T2.b_2(new CreditEditorViewModel_CreditEditorViewModelFactory_Factory_Impl(delegateFactory));
  }
}
