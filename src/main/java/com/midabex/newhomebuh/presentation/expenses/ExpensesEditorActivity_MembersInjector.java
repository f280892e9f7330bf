/*
 * Fills two factory fields of an ExpensesEditorActivity from providers given at construction.
 * injectMembers first assigns viewModelFactory inline and then sets factory through injectFactory,
 * reading each provider once per call. Only factory has a static setter that other code can call
 * by itself.
 */
package com.midabex.newhomebuh.presentation.expenses;

import androidx.lifecycle.ViewModelProvider;


import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
public final class ExpensesEditorActivity_MembersInjector implements MembersInjector<ExpensesEditorActivity> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  /**
   * Supplies the interface implemented by ExpensesViewModel_ExpensesViewModelFactory_Factory_Impl,
   * whose create(boolean isExpense) builds an ExpensesViewModelFactory for the flag the activity
   * passes at runtime.
   */
  private final Provider<ExpensesViewModel.ExpensesViewModelFactory.Factory> factoryProvider;

  public ExpensesEditorActivity_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<ExpensesViewModel.ExpensesViewModelFactory.Factory> factoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.factoryProvider = factoryProvider;
  }

  public static MembersInjector<ExpensesEditorActivity> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<ExpensesViewModel.ExpensesViewModelFactory.Factory> factoryProvider) {
    return new ExpensesEditorActivity_MembersInjector(viewModelFactoryProvider, factoryProvider);
  }

  @Override
  public void injectMembers(ExpensesEditorActivity instance) {
    // Assigned inline with no annotated setter, so viewModelFactory, like factory, must be
    // accessible from this package.
    instance.viewModelFactory = viewModelFactoryProvider.get();
    injectFactory(instance, factoryProvider.get());
  }

  @InjectedFieldSignature("com.midabex.newhomebuh.presentation.expenses.ExpensesEditorActivity.factory")
  public static void injectFactory(ExpensesEditorActivity instance,
      ExpensesViewModel.ExpensesViewModelFactory.Factory factory) {
    instance.factory = factory;
  }
}
