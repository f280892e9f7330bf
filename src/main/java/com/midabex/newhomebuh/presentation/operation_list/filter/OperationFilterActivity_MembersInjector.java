/*
 * Fills the two injectable members of an OperationFilterActivity from a pair of providers. The
 * ViewModelProvider.Factory goes in through the activity's setViewModelFactory setter, and the
 * OperationFilterViewModelFactory.Factory is written straight to the activity's factory field.
 * Both values are fetched fresh from their providers on every injectMembers call, so whether
 * activities share them depends on how those providers are scoped.
 */
package com.midabex.newhomebuh.presentation.operation_list.filter;

import androidx.lifecycle.ViewModelProvider;


import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

import app.filter.OperationFilterViewModelFactory;

@QualifierMetadata
@DaggerGenerated
public final class OperationFilterActivity_MembersInjector implements MembersInjector<OperationFilterActivity> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<OperationFilterViewModelFactory.Factory> factoryProvider;

  public OperationFilterActivity_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<OperationFilterViewModelFactory.Factory> factoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.factoryProvider = factoryProvider;
  }

  public static MembersInjector<OperationFilterActivity> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<OperationFilterViewModelFactory.Factory> factoryProvider) {
    return new OperationFilterActivity_MembersInjector(viewModelFactoryProvider, factoryProvider);
  }

  @Override
  public void injectMembers(OperationFilterActivity instance) {
    // Any logic inside setViewModelFactory runs here, during injection, before the factory field
    // below has been set.
    instance.setViewModelFactory(viewModelFactoryProvider.get());
    injectFactory(instance, factoryProvider.get());
  }

  /**
   * Static and public so other code can fill the field without an injector instance. Because it
   * assigns the field directly, OperationFilterActivity.factory must stay non-private and visible
   * from this package.
   */
  @InjectedFieldSignature("com.midabex.newhomebuh.presentation.operation_list.filter.OperationFilterActivity.factory")
  public static void injectFactory(OperationFilterActivity instance,
      OperationFilterViewModelFactory.Factory factory) {
    instance.factory = factory;
  }
}
