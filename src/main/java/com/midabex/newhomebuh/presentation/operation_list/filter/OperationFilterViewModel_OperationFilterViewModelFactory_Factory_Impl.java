/*
 * Implements OperationFilterViewModelFactory.Factory by forwarding create(categoryType,
 * savedFilterKey, owner) to the delegate's get. Callers therefore supply only the call-time
 * values, and the delegate adds the CategoryHelper and work group from its providers.
 */
package com.midabex.newhomebuh.presentation.operation_list.filter;

import androidx.savedstate.SavedStateRegistryOwner;

import dagger.internal.DaggerGenerated;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class OperationFilterViewModel_OperationFilterViewModelFactory_Factory_Impl implements OperationFilterViewModel.OperationFilterViewModelFactory.Factory {
  private final OperationFilterViewModel_OperationFilterViewModelFactory_Factory delegateFactory;

  public OperationFilterViewModel_OperationFilterViewModelFactory_Factory_Impl(
      OperationFilterViewModel_OperationFilterViewModelFactory_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public OperationFilterViewModel.OperationFilterViewModelFactory create(int categoryType,
      String savedFilterKey, SavedStateRegistryOwner owner) {
    return delegateFactory.get(categoryType,savedFilterKey,owner);
  }

  /**
   * Wraps a single Impl in an InstanceFactory, so the returned Provider hands back that same Impl
   * object on every get. Sharing it is harmless, since its only state is the delegate reference.
   */
  public static Provider<OperationFilterViewModel.OperationFilterViewModelFactory.Factory> create(
      OperationFilterViewModel_OperationFilterViewModelFactory_Factory delegateFactory) {
    return InstanceFactory.create(new OperationFilterViewModel_OperationFilterViewModelFactory_Factory_Impl(delegateFactory));
  }
}
