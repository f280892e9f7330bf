/*
 * Adapts the Provider-based factory above to the TransferEditorViewModelFactory.Factory interface
 * that the activity receives. create(owner, id) forwards unchanged to delegateFactory.get, so the
 * activity supplies only the saved-state owner and the Uri while the delegate fills in the
 * injected dependencies.
 */
package com.midabex.newhomebuh.presentation.account.transfer;

import android.net.Uri;

import androidx.savedstate.SavedStateRegistryOwner;

import dagger.internal.DaggerGenerated;

import javax.inject.Provider;

import dagger.internal.InstanceFactory;

@DaggerGenerated
public final class TransferEditorViewModel_TransferEditorViewModelFactory_Factory_Impl implements TransferEditorViewModel.TransferEditorViewModelFactory.Factory {
  private final TransferEditorViewModel_TransferEditorViewModelFactory_Factory delegateFactory;

  public TransferEditorViewModel_TransferEditorViewModelFactory_Factory_Impl(
      TransferEditorViewModel_TransferEditorViewModelFactory_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public TransferEditorViewModel.TransferEditorViewModelFactory create(
      SavedStateRegistryOwner owner, Uri id) {
    return delegateFactory.get(owner, id);
  }

  /**
   * InstanceFactory holds the one adapter built here, so every get on the returned Provider yields
   * that same object.
   */
  public static Provider<TransferEditorViewModel.TransferEditorViewModelFactory.Factory> create(
      TransferEditorViewModel_TransferEditorViewModelFactory_Factory delegateFactory) {
    return InstanceFactory.create(new TransferEditorViewModel_TransferEditorViewModelFactory_Factory_Impl(delegateFactory));
  }
}
