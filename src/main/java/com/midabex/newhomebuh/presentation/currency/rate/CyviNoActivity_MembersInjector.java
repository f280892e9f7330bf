/*
 * Sets the two injected fields of a CyviNoActivity. injectMembers fetches a
 * ViewModelProvider.Factory and a CyviNoViewModel.CyviNoViewModelFactory.Factory from its
 * providers and assigns them, the second through the static injectFactory. The providers are
 * called again on every injectMembers call, not when the injector is created.
 */
package com.midabex.newhomebuh.presentation.currency.rate;

import androidx.lifecycle.ViewModelProvider;

import com.midabex.newhomebuh.presentation.common.BaseActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class CyviNoActivity_MembersInjector implements MembersInjector<CyviNoActivity> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  /**
   * Yields the nested Factory interface that CyviNoViewModel_CyviNoViewModelFactory_Factory_Impl
   * implements; its create takes an owner and a Uri.
   */
  private final Provider<CyviNoViewModel.CyviNoViewModelFactory.Factory> factoryProvider;

  public CyviNoActivity_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<CyviNoViewModel.CyviNoViewModelFactory.Factory> factoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.factoryProvider = factoryProvider;
  }

  public static MembersInjector<CyviNoActivity> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<CyviNoViewModel.CyviNoViewModelFactory.Factory> factoryProvider) {
    return new CyviNoActivity_MembersInjector(viewModelFactoryProvider, factoryProvider);
  }

  @Override
  public void injectMembers(CyviNoActivity instance) {
    // viewModelFactory is written first, then factory; each call fetches fresh values from both
    // providers.
    instance.viewModelFactory = viewModelFactoryProvider.get();
    injectFactory(instance, factoryProvider.get());
  }

  /**
   * Only assigns the field, so a null factory is stored as is.
   */
  @InjectedFieldSignature("com.midabex.newhomebuh.presentation.currency.rate.CyviNoActivity.factory")
  public static void injectFactory(CyviNoActivity instance,
      CyviNoViewModel.CyviNoViewModelFactory.Factory factory) {
    instance.factory = factory;
  }
}
