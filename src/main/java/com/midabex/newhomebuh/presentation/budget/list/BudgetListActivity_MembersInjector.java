/*
 * Fills the injected fields of a BudgetListActivity. The static create captures two providers, and
 * each injectMembers call takes one object from each provider and writes it into the activity. The
 * ViewModelProvider.Factory is assigned straight to the viewModelFactory field. The assisted
 * factory goes through injectFactory, which callers can also invoke with a value they already
 * hold. Because the providers are read on every injectMembers call, whether an activity gets a
 * shared or a fresh object depends on how each provider was built.
 */
package com.midabex.newhomebuh.presentation.budget.list;

import androidx.lifecycle.ViewModelProvider;

import com.midabex.newhomebuh.presentation.common.BaseActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class BudgetListActivity_MembersInjector implements MembersInjector<BudgetListActivity> {
  /**
   * Supplies the ViewModelProvider.Factory that injectMembers stores in the activity's
   * viewModelFactory field.
   */
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  /**
   * Supplies the assisted factory whose create takes a SavedStateRegistryOwner and returns a
   * BudgetListViewModelFactory.
   */
  private final Provider<BudgetListViewModel.BudgetListViewModelFactory.Factory> factoryProvider;

  public BudgetListActivity_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<BudgetListViewModel.BudgetListViewModelFactory.Factory> factoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.factoryProvider = factoryProvider;
  }

  public static MembersInjector<BudgetListActivity> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<BudgetListViewModel.BudgetListViewModelFactory.Factory> factoryProvider) {
    return new BudgetListActivity_MembersInjector(viewModelFactoryProvider, factoryProvider);
  }

  @Override
  public void injectMembers(BudgetListActivity instance) {
    instance.viewModelFactory = viewModelFactoryProvider.get();
    injectFactory(instance, factoryProvider.get());
  }

  /**
   * The static setter does the field write for factory, so a value can be injected without going
   * through a provider.
   */
  @InjectedFieldSignature("com.midabex.newhomebuh.presentation.budget.list.BudgetListActivity.factory")
  public static void injectFactory(BudgetListActivity instance,
      BudgetListViewModel.BudgetListViewModelFactory.Factory factory) {
    instance.factory = factory;
  }
}
