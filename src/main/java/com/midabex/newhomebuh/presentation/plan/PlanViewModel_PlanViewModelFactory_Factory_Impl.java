/*
 * Implements PlanViewModelFactory.Factory by forwarding create(isExpense) to the delegate's
 * get(isExpense), which supplies every other dependency.
 */
package com.midabex.newhomebuh.presentation.plan;

import dagger.internal.DaggerGenerated;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

@DaggerGenerated
public final class PlanViewModel_PlanViewModelFactory_Factory_Impl implements PlanViewModel.PlanViewModelFactory.Factory {
  private final PlanViewModel_PlanViewModelFactory_Factory delegateFactory;

  public PlanViewModel_PlanViewModelFactory_Factory_Impl(
      PlanViewModel_PlanViewModelFactory_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public PlanViewModel.PlanViewModelFactory create(boolean isExpense) {
    return delegateFactory.get(isExpense);
  }

  /**
   * Wraps one Impl in an InstanceFactory, so every get on the returned Provider yields that same
   * Impl object.
   */
  public static Provider<PlanViewModel.PlanViewModelFactory.Factory> create(
      PlanViewModel_PlanViewModelFactory_Factory delegateFactory) {
    return InstanceFactory.create(new PlanViewModel_PlanViewModelFactory_Factory_Impl(delegateFactory));
  }
}
