/*
 * Adapts the provider-holding factory to the OperationListViewModelFactory.Factory interface, so
 * code can ask for a view model factory with just an owner and a category type.
 */
package com.midabex.newhomebuh.presentation.operation_list;

import androidx.savedstate.SavedStateRegistryOwner;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class OperationListViewModel_OperationListViewModelFactory_Factory_Impl implements OperationListViewModel.OperationListViewModelFactory.Factory {
  private final OperationListViewModel_OperationListViewModelFactory_Factory delegateFactory;

  public OperationListViewModel_OperationListViewModelFactory_Factory_Impl(OperationListViewModel_OperationListViewModelFactory_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  /**
   * The interface takes owner first while the delegate's get takes categoryType first, so the
   * arguments are swapped here. The two types differ, so a wrong order would not compile.
   */
  @Override
  public OperationListViewModel.OperationListViewModelFactory create(SavedStateRegistryOwner owner, int categoryType) {
    return delegateFactory.get(categoryType, owner);
  }

  /**
   * InstanceFactory wraps a single Impl object, so every get() on the returned Provider yields
   * that same Impl and the same delegate.
   */
  public static Provider<OperationListViewModel.OperationListViewModelFactory.Factory> create(
      OperationListViewModel_OperationListViewModelFactory_Factory delegateFactory) {
    return InstanceFactory.create(new OperationListViewModel_OperationListViewModelFactory_Factory_Impl(delegateFactory));
  }
}
