/*
 * Adapts BudgetListViewModel_BudgetListViewModelFactory_Factory to the
 * BudgetListViewModel.BudgetListViewModelFactory.Factory interface by forwarding create(owner)
 * unchanged to the delegate's get(owner). The static create wraps a single adapter in an
 * InstanceFactory, so every get on the returned provider hands back that same adapter.
 */
package com.midabex.newhomebuh.presentation.budget.list;

import androidx.savedstate.SavedStateRegistryOwner;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class BudgetListViewModel_BudgetListViewModelFactory_Factory_Impl implements BudgetListViewModel.BudgetListViewModelFactory.Factory {
  private final BudgetListViewModel_BudgetListViewModelFactory_Factory delegateFactory;

  public BudgetListViewModel_BudgetListViewModelFactory_Factory_Impl(
      BudgetListViewModel_BudgetListViewModelFactory_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public BudgetListViewModel.BudgetListViewModelFactory create(SavedStateRegistryOwner owner) {
    return delegateFactory.get(owner);
  }

  /**
   * This static overload of create builds the provider, while the instance create above builds
   * view-model factories.
   */
  public static Provider<BudgetListViewModel.BudgetListViewModelFactory.Factory> create(
      BudgetListViewModel_BudgetListViewModelFactory_Factory delegateFactory) {
    return InstanceFactory.create(new BudgetListViewModel_BudgetListViewModelFactory_Factory_Impl(delegateFactory));
  }
}
