/*
 * Injects dependencies into an OperationListActivity after the activity already exists. It keeps
 * two providers, one for a ViewModelProvider.Factory and one for the factory that makes
 * OperationListViewModelFactory objects. injectMembers pulls one value from each provider and
 * stores it in the activity.
 */
package com.midabex.newhomebuh.presentation.operation_list;

import androidx.lifecycle.ViewModelProvider;


import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class OperationListActivity_MembersInjector implements MembersInjector<OperationListActivity> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  /**
   * Yields the Factory interface type, which the Impl class's static create method returns wrapped
   * in a Provider.
   */
  private final Provider<OperationListViewModel.OperationListViewModelFactory.Factory> factoryProvider;

  public OperationListActivity_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<OperationListViewModel.OperationListViewModelFactory.Factory> factoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.factoryProvider = factoryProvider;
  }

  public static MembersInjector<OperationListActivity> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<OperationListViewModel.OperationListViewModelFactory.Factory> factoryProvider) {
    return new OperationListActivity_MembersInjector(viewModelFactoryProvider, factoryProvider);
  }

  @Override
  public void injectMembers(OperationListActivity instance) {
    // The inherited view model factory field is set first, then this activity's own factory field.
    instance.setViewModelFactory(viewModelFactoryProvider.get());
    // Each injectMembers call asks the provider again, so whether two activities share one factory
    // depends on that provider's binding.
    injectFactory(instance, factoryProvider.get());
  }

  /**
   * Writes the field directly, so OperationListActivity.factory must stay visible to this package;
   * making it private or renaming it breaks this line. The annotation records the fully qualified
   * name of that field.
   */
  @InjectedFieldSignature("com.midabex.newhomebuh.presentation.operation_list.OperationListActivity.factory")
  public static void injectFactory(OperationListActivity instance,
      OperationListViewModel.OperationListViewModelFactory.Factory factory) {
    instance.factory = factory;
  }
}
