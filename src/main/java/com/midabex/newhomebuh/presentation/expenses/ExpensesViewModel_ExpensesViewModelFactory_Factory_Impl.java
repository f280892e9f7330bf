/*
 * Adapts ExpensesViewModel_ExpensesViewModelFactory_Factory to the
 * ExpensesViewModel.ExpensesViewModelFactory.Factory interface. The static create wraps one new
 * adapter in an InstanceFactory, so that provider returns the same adapter on every get.
 */
package com.midabex.newhomebuh.presentation.expenses;

import dagger.internal.DaggerGenerated;

import javax.inject.Provider;

import dagger.internal.InstanceFactory;

@DaggerGenerated
public final class ExpensesViewModel_ExpensesViewModelFactory_Factory_Impl
    implements ExpensesViewModel.ExpensesViewModelFactory.Factory {
  private final ExpensesViewModel_ExpensesViewModelFactory_Factory delegateFactory;

  public ExpensesViewModel_ExpensesViewModelFactory_Factory_Impl(
      ExpensesViewModel_ExpensesViewModelFactory_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public ExpensesViewModel.ExpensesViewModelFactory create(boolean isExpense) {
    // Forwards the flag unchanged, so every call builds a fresh ExpensesViewModelFactory through
    // the delegate.
    return delegateFactory.get(isExpense);
  }

  public static Provider<ExpensesViewModel.ExpensesViewModelFactory.Factory> create(
      ExpensesViewModel_ExpensesViewModelFactory_Factory delegateFactory) {
    return InstanceFactory.create(new ExpensesViewModel_ExpensesViewModelFactory_Factory_Impl(delegateFactory));
  }
}
